/*
 * Route planning callbacks cover a built route, given by its request id and route handle, as well
 * as invalidation, no route and integer planning progress. Each returns a Subscription.
 */
package com.obsatro.reflectioncontext.interaction.listeners;

import com.obsatro.reflectioncontext.interaction.enums.Subscription;

public interface RouteConstructionListener extends BaseListener {
    Subscription onRoute(long requestId, long routeHandle);

    Subscription onInvalidate();

    Subscription onNoRoute();

    Subscription onPlanningProgress(int progress);
}
