package com.obsatro.navui.sigtaskkit.reflection.handlers;

import com.obsatro.navui.sigtaskkit.managers.route.SigRoute;
import com.obsatro.navui.sigtaskkit.internals.RouteInternals$RouteLocationState;

/**
 * A class to represent a Route distance callback in progress.
 */
final class RouteDistanceMarker {

    /**
     * 
     * Create a new Route distance callback instance.
     * 
     * @param a_routeHandle
     *            passed in at the request.
     * @param a_offset
     *            passed in at the request
     * @param a_callback
     *            passed in at the request
     */
    public RouteDistanceMarker(final SigRoute a_routeHandle, final long a_offset, final RouteInternals$RouteLocationState a_callback) {
        // This keeps the route and offset of a GetLocationHandle request, so LocationHandle can
        // pass them back to the client together with the answer. The fields are final and set only
        // here.
        this.route = a_routeHandle;
        this.routeOffset = a_offset;
        this.client = a_callback;
    }

    /**
     * @return route
     */
    public SigRoute getRoute() {
        return route;
    }

    /**
     * @return routeOffset
     */
    public long getRouteOffset() {
        return routeOffset;
    }

    /**
     * @return client
     */
    public RouteInternals$RouteLocationState getClient() {
        return client;
    }

    private final SigRoute route;

    private final long routeOffset;

    private final RouteInternals$RouteLocationState client;
}
