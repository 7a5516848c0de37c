package com.obsatro.navui.sigtaskkit.internals;

/**
 * Callback interface for RouteInvalidation.
 *
 */
public interface RoutePlanningInternals$RouteInvalidationListener {
    /**
     * onInvalidRoute.
     *
     * @param invalidRouteId Long
     */
    void onInvalidRoute(Long invalidRouteId);
}
