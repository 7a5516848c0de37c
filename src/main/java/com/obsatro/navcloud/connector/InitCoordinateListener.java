package com.obsatro.navcloud.connector;

import com.obsatro.navcloud.client.domain.Location;
import com.obsatro.navcloud.client.domain.Route;
import com.obsatro.reflectioncontext.interaction.listeners.CoordinateListener;

/**
 * Callback used to intercept the decoded coordinate during initialization, and set it as the initial route
 */
class InitCoordinateListener implements CoordinateListener {

    final InitRouteLocationsListener routeLocationsListener;

    final long endHandle;

    /**
     * Instantiates a new initial coordinate listener.
     *
     * @param initRouteLocationsListener
     *            the initial route locations listener
     * @param endLocationHandle
     *            the end location handle
     */
    InitCoordinateListener(final InitRouteLocationsListener initRouteLocationsListener, final long endLocationHandle) {
        routeLocationsListener = initRouteLocationsListener;
        endHandle = endLocationHandle;
    }

    @Override
    public void onNoCoordinateReceived() {
        // On this path the isNavKitUp latch is not released.
        NavCloudConnectorService.LOGGER.error("No location data is found for location handle {} during initialization", this.endHandle);
    }

    @Override
    public void onFail(final String detailedError) {
        // On failure the isNavKitUp latch is not released.
        NavCloudConnectorService.LOGGER.error("Couldn't retrieve location data during initialization for location handle {}: {}", this.endHandle, detailedError);
    }

    @Override
    public void onCoordinateReceived(final int latitude, final int longitude) {
        // The route is set before the countdown below, so whatever waits on isNavKitUp sees the
        // NavKit route; the coordinates are passed on unchanged.
        routeLocationsListener.activeRouteListener.connection.service.setCurrentRouteInNavKit(new Route(new Location(latitude, longitude)));
        NavCloudConnectorService.LOGGER.debug("Initialization phase: setting the current route from NavKit to {}; {}", latitude, longitude);
        // we can start handling the new incoming routes in the handler
        routeLocationsListener.activeRouteListener.connection.service.isNavKitUp.countDown();
    }
}
