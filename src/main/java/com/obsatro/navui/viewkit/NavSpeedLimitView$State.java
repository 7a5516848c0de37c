package com.obsatro.navui.viewkit;

/**
 * State of the speed limit view. PRESSED signals that the correction view can open, and SELECTED
 * pulses during correction.
 */
public enum NavSpeedLimitView$State {

    /** this state is the default.*/
    NORMAL,

    /**
     * This state is used when the user corrects a speed limit (in the map correction view).
     * This triggers a pulsating animation in the speed limit view.
     */
    SELECTED,

    /** This state is used when the user clicks on the speedlimit view and off course when the release; to signal that then speedlimit correction view can be activated.*/
    PRESSED
}
