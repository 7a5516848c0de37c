package com.obsatro.navui.sigtaskkit.managers.route;

/**
 * Implemented by classes that want to know when the location for a route and offset is available.
 */
public interface SigRoute$RouteLocationListener {
    /**
     * Called when the location at a route offset is available or its retrieval failed.
     *
     * @param route the route
     */
    void onLocationAlongRoute(SigRoute route);
}
