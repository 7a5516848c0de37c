package com.obsatro.navui.sigtaskkit.internals;

import com.obsatro.navui.taskkit.route.Route;

/**
 * Callback for receiving route proposal.
 */
public interface RoutePlanningInternals$RouteProposalListener {
    /**
     * Callback to inform listeners about new route data.
     *
     * @param routePlanId route plan Id.
     * @param routeId the proposed Route's Id.
     * @param routeType route type of id.
     */
    void onRoute(long routePlanId, Long routeId, Route.RouteType routeType);
}
