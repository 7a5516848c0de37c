package com.obsatro.navcloud.connector;

import com.obsatro.reflectioncontext.interaction.listeners.RouteLocationsListener;

/**
 * Callback used to intercept the destination of the route, which is used as the initial route
 *
 *
 */
class InitRouteLocationsListener implements RouteLocationsListener {

    final InitActiveRouteListener activeRouteListener;

    final long routeHandle;

    /**
     * Instantiates a new initial route locations listener.
     *
     * @param initActiveRouteListener
     *            the InitActiveRouteListener
     * @param routeHandle
     *            the route handle
     */
    InitRouteLocationsListener(final InitActiveRouteListener initActiveRouteListener, final long routeHandle) {
        activeRouteListener = initActiveRouteListener;
        this.routeHandle = routeHandle;
    }

    @Override
    public void onNoLocations() {
        // On this path the isNavKitUp latch is not released.
        NavCloudConnectorService.LOGGER.error("No location handle is found during initialization for active route handle {}", this.routeHandle);
    }

    @Override
    public void onFail(final String detailedError) {
        // On failure the isNavKitUp latch is not released.
        NavCloudConnectorService.LOGGER.error("Couldn't retrieve location handle during initialization for active route handle {}: {}", this.routeHandle,
                detailedError);
    }

    @Override
    public void onLocationsReceived(final long startLocationHandle, final long endLocationHandle, final long[] locationHandles) {
        // Only the end location, the destination, is resolved; the start and intermediate handles
        // are ignored.
        activeRouteListener.rrc.getInteraction().getTaskSet().getCoordinatesForLocationHandle(endLocationHandle, new InitCoordinateListener(this, endLocationHandle));
    }
}
