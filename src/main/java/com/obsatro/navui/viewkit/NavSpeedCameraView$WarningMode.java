package com.obsatro.navui.viewkit;

/**
 * Warning state of a camera, set through the WARNING_MODE attribute of NavSpeedCameraView.
 */
public enum NavSpeedCameraView$WarningMode {

    /** The safety zone is inactive due to a low speed, or it is active but inside the speed limit. */
    NORMAL,

    /** The safety zone is active, and a warning is being given (i.e. the driver is speeding) */
    WARNING,

    /** The driver is speeding in a fixed speed camera without safety zone. */
    SPEEDING
}
