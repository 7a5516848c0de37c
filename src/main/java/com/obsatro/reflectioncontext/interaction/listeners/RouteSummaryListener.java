package com.obsatro.reflectioncontext.interaction.listeners;

import com.obsatro.reflectioncontext.interaction.datacontainers.RouteSummary;

/**
 * Listener for route summaries.
 */
public interface RouteSummaryListener extends BaseListener {

    /**
     * @param routeSummary the summary of the route
     */
    void onSummary(RouteSummary routeSummary);
}
