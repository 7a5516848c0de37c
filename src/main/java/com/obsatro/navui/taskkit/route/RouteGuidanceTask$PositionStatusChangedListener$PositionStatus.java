package com.obsatro.navui.taskkit.route;

/**
 * The source of the position.
 */
public enum RouteGuidanceTask$PositionStatusChangedListener$PositionStatus {
    NO_POSITION,
    GPS,
    SENSOR,
    SIMULATED
}
