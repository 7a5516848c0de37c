package com.obsatro.navui.sigtaskkit.internals;

import com.obsatro.navui.taskkit.route.Route;

/**
 * Callback interface to be implemented by users interested in route planning events.
 *
 */
public interface RoutePlanningInternals$RoutePlanningListener {
    /**
     * Indicate RoutePlanning Started.
     * @param routePlanId Route Plan Identifier
     * @param callbackType callback type
     */
    void onRoutePlanningStarted(int routePlanId, Route.RouteType callbackType);

    /**
     * Indicate RoutePlanning progress.
     * @param routePlanId Route Plan Identifier
     * @param progress progress
     */
    void onRoutePlanningProgress(int routePlanId, int progress);

    /**
     * Indicate RoutePlanning complete.
     * @param routePlanId Route Plan Identifier
     */
    void onRoutePlanningFinished(int routePlanId);
}
