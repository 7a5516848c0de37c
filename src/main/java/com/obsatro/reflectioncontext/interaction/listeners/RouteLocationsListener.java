package com.obsatro.reflectioncontext.interaction.listeners;

/**
 * Receives the location handles of a route: its start, its end and all of its locations.
 */
public interface RouteLocationsListener extends BaseListener {

    void onLocationsReceived(long startLocationHandle, long endLocationHandle, long[] locationHandles);

    void onNoLocations();
}
