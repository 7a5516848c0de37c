package com.obsatro.navui.taskkit.route;

import java.util.List;

/**
 * Receives the progress along the active route.
 */
public interface RouteGuidanceTask$RouteProgressListener {
    /**
     * @param route The route.
     * @param distanceRemaining The distance to the destination in meters.
     * @param timeRemaining The time to the destination in seconds.
     * @param destinationETA The arrival at the destination.
     * @param eventDistance The distance travelled along the route, in meters.
     * @param mapMatchedDistance The map matched distance along the route, in meters.
     * @param waypointETAs The arrivals at the waypoints still ahead.
     */
    void onRouteProgress(Route route, int distanceRemaining, int timeRemaining, RouteGuidanceTask$RouteProgressListener$ETA destinationETA,
            int eventDistance, int mapMatchedDistance, List<RouteGuidanceTask$RouteProgressListener$ETA> waypointETAs);
}
