package com.obsatro.navui.viewkit;

/**
 * Losing a signal and never having a fix are separate states.
 */
public enum VisualState
{

    /**
     * Normal Navigation
     */
    ACTIVE,
    /**
     * We do have a GPS signal loss
     */
    GPS_SIGNAL_LOST,
    /**
     * Waiting for the first fix
     */
    NO_GPS_SIGNAL,

}
