package com.obsatro.navui.sigtaskkit.managers;

import com.obsatro.navui.sigtaskkit.managers.route.SigRoute;

/**
 * Names the route, unlike the active-route listener, so updates for several routes can be told
 * apart.
 */
public interface GuidanceManager$RouteTrafficListener {
    /**
     * Called when the route traffic for a route changes.
     * 
     * @param route for which this update is relevant.
     * @param count the number of incidents on this route.
     */
    void onRouteTrafficUpdated(SigRoute route, int count);
}
