package com.obsatro.navui.taskkit.route;

/**
 * Receives the position of the vehicle.
 */
public interface RouteGuidanceTask$CurrentPositionListener {
    void onCurrentPositionResult(Position position);
}
