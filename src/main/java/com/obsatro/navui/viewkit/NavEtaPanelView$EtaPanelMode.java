package com.obsatro.navui.viewkit;

/** The various modes that will define the visual appearance of the eta panel */
public enum NavEtaPanelView$EtaPanelMode {
    /** Full MODE  */
    FULL,
    /** Wide MODE  */
    WIDE,
    /** Condenced MODE  */
    CONDENSED,
}
