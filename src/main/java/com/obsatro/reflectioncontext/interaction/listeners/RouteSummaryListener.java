package com.obsatro.reflectioncontext.interaction.listeners;

/**
 * Marker interface for route summary listeners.
 */
public interface RouteSummaryListener extends BaseListener {
}
