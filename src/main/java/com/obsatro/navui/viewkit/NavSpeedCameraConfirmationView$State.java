package com.obsatro.navui.viewkit;

/**
 * Possible states of the speed camera confirmation dialog.
 */
public enum NavSpeedCameraConfirmationView$State {

    /**
     * In this state the question is asked, waiting for user input.
     */
    ASK_QUESTION,

    /**
     * Show information to the user that the speed trap is still present.
     */
    CAMERA_STILL_THERE,

    /**
     * Show information to the user that the speed trap is no longer there.
     */
    CAMERA_NOT_THERE;
}
