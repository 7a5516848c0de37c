package com.obsatro.navui.viewkit;

/**
 * Possible states of the speed camera reporting dialog.
 */
public enum NavSpeedCameraReportingView$SpeedCameraReportingState {

    /** The reporting was cancelled. */
    CANCELLED,

    /** User is currently reporting a camera. */
    REPORTING,

    /** Camera reporting has succeeded. */
    SUCCEEDED;
}
