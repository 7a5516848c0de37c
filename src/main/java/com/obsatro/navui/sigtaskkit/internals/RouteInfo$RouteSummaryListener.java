package com.obsatro.navui.sigtaskkit.internals;

import com.obsatro.navui.sigtaskkit.route.SigRouteSummary;

/**
 * Route summary change listener.
 */
public interface RouteInfo$RouteSummaryListener {
    /**
     * Route summary details ready.
     * @param routeSummary The summary
     */
    void onRouteSummary(SigRouteSummary routeSummary);

    /**
     * Route summary calculation failed.
     * @param requestId The request id.
     */
    void onRouteSummaryFailure(long requestId);

    /**
     * Routes are not comparable, therefore a routesummary cannot be created.
     */
    void onRouteSummaryNotComparableRoutes();
}
