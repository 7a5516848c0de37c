package com.obsatro.navui.viewkit;

/** The various modes of the eta bar */
public enum NavEtaView$EtaBarMode {
    /** Hidden MODE */
    HIDDEN,
    /** In Progress MODE */
    PROGRESS,
    /** Eta Normal Eta Mode */
    ETA_NORMAL,
    /** Eta A to B Mode */
    ETA_A_TO_B,
    /** Destination reached Mode */
    DESTINATION_REACHED,
}
