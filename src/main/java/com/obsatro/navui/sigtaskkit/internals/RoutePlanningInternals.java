package com.obsatro.navui.sigtaskkit.internals;

import com.obsatro.navui.sigtaskkit.managers.route.SigRoutePlan;

/**
 * Interface for RoutPlanning created and used within SigTaskKit.
 *
 */

public interface RoutePlanningInternals extends Internal {

    /**
     * Add RouteInvalidationListener.
     * @param routeId routeId
     * @param callback callback
     */
    void addRouteInvalidationListener(long routeId, RoutePlanningInternals$RouteInvalidationListener callback);

    /**
     * Remove RouteInvalidationListener.
     * @param routeId routeId
     */
    void removeRouteInvalidationListener(long routeId);

    /**
     * Add a route plan construction listener.
     * @param callback callback
     */
    void addRoutePlanConstructionListener(RoutePlanningInternals$RoutePlanConstructionListener callback);

    /**
     * Add a route plan construction listener.
     * @param routePlanId routePlanId
     * @param callback callback
     */
    void addRoutePlanConstructionListener(long routePlanId,
                                          RoutePlanningInternals$RoutePlanConstructionListener callback);

    /**
     * Remove a route plan construction listener.
     * @param callback callback
     */
    void removeRoutePlanConstructionListener(RoutePlanningInternals$RoutePlanConstructionListener callback);

    /**
     * addRestoreListener.
     * @param listener listener
     */
    void addRestoreListener(RoutePlanningInternals$RestoreListener listener);

    /**
     * removeRestoreListener.
     * @param listener listener
     */
    void removeRestoreListener(RoutePlanningInternals$RestoreListener listener);

    /**
     * Add a listener to the route planning listeners.
     *
     * @param routePlanId route plan ID
     * @param listener    the observer that needs to be updated when routes are created on behalf of this routeplan
     */
    void addRoutePlanningListener(long routePlanId, RoutePlanningInternals$RoutePlanningListener listener);

    /**
     * Remove a listener; it will no longer be notified.
     *
     * @param routePlanId route plan ID
     */
    void removeRoutePlanningListener(long routePlanId);

    /**
     * Adds the RouteProposalListener to the callback set.
     *
     * @param routePlanId routePlanId
     * @param callback    The RouteProposalListener to be added to the callback set
     */
    void addRouteProposalListener(long routePlanId, RoutePlanningInternals$RouteProposalListener callback);

    /**
     * Removes the RouteProposalListener from the callback set.
     *
     * @param routePlanId routePlanId
     */
    void removeRouteProposalListener(long routePlanId);

    /**
     * Create a route plan handle.
     * @param routePlan the new routeplan to pass to native.
     */
    void createRoutePlan(SigRoutePlan routePlan);

    /**
     * Destroy a route plan handle.
     * @param routePlan routePlan to destroy.
     */
    void destroyRoutePlan(final SigRoutePlan routePlan);

    /**
     * Remove a route from a preserved (pre existing) plan.
     * @param routeId The route to be removed.
     */
    void removeRoute(final long routeId);
}
