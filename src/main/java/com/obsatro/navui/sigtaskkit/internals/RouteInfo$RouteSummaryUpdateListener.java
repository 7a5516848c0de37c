package com.obsatro.navui.sigtaskkit.internals;

/**
 * Route summary update listener.
 */
public interface RouteInfo$RouteSummaryUpdateListener {
    /**
     * Route summaries have been updated.
     */
    void onRouteSummariesUpdated();

    /**
     * Updating route summaries failed.
     */
    void onRouteSummariesUpdatedFailed();
}
