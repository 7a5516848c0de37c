package com.obsatro.navui.sigtaskkit.internals;

/** Listener for route plan construction and destruction.
 * .
 */
public interface RoutePlanningInternals$RoutePlanConstructionListener {
    /**
     * on route plan construction.
     * @param routePlanId routePlanId
     */
    void onRoutePlanConstruction(long routePlanId);

    /**
     * on route plan destruction.
     * @param routePlanId routePlanId
     */
    void onRoutePlanDestruction(long routePlanId);
}
