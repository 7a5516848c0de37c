package com.obsatro.navui.viewkit;

public enum NavEtaView$EtaPanelTimeDistanceMode {
    /** The Remaining Time Mode */
    REMAINING_TIME,
    /** The Remaining distance Mode */
    REMAINING_DISTANCE,
    /** The Remaining Time and Distance Mode */
    REMAINING_TIME_AND_DISTANCE,
}
