package com.obsatro.navui.viewkit;

/** The various submodes that will are valid for the FULL mode */
public enum NavEtaPanelView$EtaPanelSubMode {
    /** Arrival time with waypoint  */
    ARRIVALTIME_WITH_WAYPOINT,
    /** Arrival time with destination  */
    ARRIVALTIME_WITH_DESTINATION,
    /** Remaining Time with clock  */
    REMAININGTIME_WITH_CLOCK,
    /** Remaining time with waypoint  */
    REMAININGTIME_WITH_WAYPOINT,
}
