package com.obsatro.navui.systemport;

/** The kind of route that is planned. */
public enum SystemSettingsConstants$PlanningRoute {
    FASTEST,
    SHORTEST,
    ECO,
    AVOID_MOTORWAYS,
    WALKING_ROUTE,
    BICYCLE_ROUTE,
    WINDING
}
