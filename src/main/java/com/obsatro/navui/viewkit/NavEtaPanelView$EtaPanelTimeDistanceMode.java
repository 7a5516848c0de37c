package com.obsatro.navui.viewkit;

/**
 * Same constants as NavEtaView$EtaPanelTimeDistanceMode, but a separate type.
 */
public enum NavEtaPanelView$EtaPanelTimeDistanceMode {
    /** The Remaining Time Mode */
    REMAINING_TIME,
    /** The Remaining distance Mode */
    REMAINING_DISTANCE,
    /** The Remaining Time and Distance Mode */
    REMAINING_TIME_AND_DISTANCE,
}
