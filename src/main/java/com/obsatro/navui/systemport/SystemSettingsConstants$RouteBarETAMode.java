package com.obsatro.navui.systemport;

/**
 * Which arrival the route bar shows.
 */
public enum SystemSettingsConstants$RouteBarETAMode {
    DESTINATION
}
