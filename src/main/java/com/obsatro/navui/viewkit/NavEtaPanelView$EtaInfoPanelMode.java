package com.obsatro.navui.viewkit;

/** The various modes of the eta information panel */
public enum NavEtaPanelView$EtaInfoPanelMode {
    /** Default mode */
    DEFAULT,
    /** DecisionPoint mode */
    DECISION_POINT,
}
