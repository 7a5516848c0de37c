package com.obsatro.navui.viewkit;

/**
 * The modes in which the part of the view that is used for average speed zones can be shown
 */
public enum NavSpeedCameraView$AverageSpeedMode {

    /** Nothing is shown */
    NONE,

    /**
     * A spinner is shown, for use in the first phase of an average speed zone. This is to allow the
     * zone to start while the engine calculates the route through the zone.
     */
    SPINNER,

    /** The text with the average speed is shown */
    AVERAGE_SPEED
}
