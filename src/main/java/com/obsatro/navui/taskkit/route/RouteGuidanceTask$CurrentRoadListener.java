package com.obsatro.navui.taskkit.route;

/**
 * Receives the road the vehicle is on.
 */
public interface RouteGuidanceTask$CurrentRoadListener {
    void onCurrentRoad(Road newRoad);
}
