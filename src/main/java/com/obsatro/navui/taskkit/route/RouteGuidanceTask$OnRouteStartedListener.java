package com.obsatro.navui.taskkit.route;

/**
 * Receives the start of the active route, once.
 */
public interface RouteGuidanceTask$OnRouteStartedListener {
    void onRouteStarted();
}
