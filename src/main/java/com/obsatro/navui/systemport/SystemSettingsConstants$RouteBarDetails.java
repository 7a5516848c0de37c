package com.obsatro.navui.systemport;

/**
 * What the route bar shows of the remaining route.
 */
public enum SystemSettingsConstants$RouteBarDetails {
    DISTANCE,
    TIME,
    DISTANCE_AND_TIME
}
