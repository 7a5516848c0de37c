package com.obsatro.navui.taskkit.route;

/**
 * Receives whether the vehicle is on the active route.
 */
public interface RouteGuidanceTask$OnRouteListener {
    void onRouteUpdate(boolean onRoute);
}
