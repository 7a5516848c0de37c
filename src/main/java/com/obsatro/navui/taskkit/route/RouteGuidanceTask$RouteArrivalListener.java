package com.obsatro.navui.taskkit.route;

/**
 * Receives the arrival at the destination of a route.
 */
public interface RouteGuidanceTask$RouteArrivalListener {
    void onRouteArrival(Route route);
}
