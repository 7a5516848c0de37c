package com.obsatro.navui.taskkit.route;

/**
 * Receives the alternative speed limit of the current road, for example the one that applies in wet weather.
 */
public interface RouteGuidanceTask$AlternativeSpeedLimitListener {
    void onAlternativeSpeedLimit(RouteGuidanceTask$SpeedLimit alternativeSpeedLimit);
}
