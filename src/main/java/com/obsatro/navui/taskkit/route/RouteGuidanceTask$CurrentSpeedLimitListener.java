package com.obsatro.navui.taskkit.route;

/**
 * Receives the speed limit of the current road.
 */
public interface RouteGuidanceTask$CurrentSpeedLimitListener {
    /**
     * The speed limit changes soon.
     */
    void onCurrentSpeedLimitWillChangeSoon(int currentSpeedLimit, int upcomingSpeedLimit, int distanceToChangeInMeters);

    void onCurrentSpeedLimitChanged(int newSpeedLimit);
}
