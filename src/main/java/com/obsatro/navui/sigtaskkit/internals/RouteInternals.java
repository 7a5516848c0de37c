package com.obsatro.navui.sigtaskkit.internals;

import com.obsatro.navui.sigtaskkit.managers.route.SigRoute;

/**
 * Interface for internal route functionality of taskkit.
 *
 */
public interface RouteInternals extends Internal {

    /**
     * Go out and get a location along the route by offset.
     * @param route The route.
     * @param offset The offset we need to query.
     * @param state The callback listener.
     */
    void getLocation(SigRoute route, long offset, RouteInternals$RouteLocationState state);

    /**
     * Go out and get a list of locations for the route.
     * @param route The route.
     * @param listener The callback listener.
     */
    void getLocations(SigRoute route, RouteInternals$RoutePlanListener listener);

    /**
     * Add a route activation listener.
     * @param routeId The identifier of the route.
     * @param listener The callback of the listener.
     */
    void addRouteActivationListener(long routeId, RouteInternals$RouteActivationState listener);

    /**
     * Remove a route activation listener.
     * @param routeId The identifier of the route.
     */
    void removeRouteActivationListener(long routeId);

    /**
     * Add a listener for route progress.
     * @param listener The callback of the listener.
     */
    void addRouteProgressListener(RouteInternals$RouteProgressInfoListener listener);

    /**
     * Remove a listener for route progress.
     * @param listener The callback of the listener.
     */
    void removeRouteProgressListener(RouteInternals$RouteProgressInfoListener listener);

    /**
     * Call to activate a certain route.
     * @param routeId The id of the route to activate.
     * @param state The callback of the listener.
     */
    void activateRoute(long routeId, RouteInternals$RouteActivationState state);
}
