package com.obsatro.navcloud.connector;

import com.obsatro.reflectioncontext.ReferenceReflectionContext;
import com.obsatro.reflectioncontext.interaction.enums.Subscription;
import com.obsatro.reflectioncontext.interaction.listeners.ActiveRouteHandleListener;

/**
 * Callback used respond to the active route on initialization. When the first active route is detected, it requests the route locations to obtain
 * the destination data on initialization.
 */
class InitActiveRouteListener implements ActiveRouteHandleListener {
    final ReflectionServiceConnection connection;

    final ReferenceReflectionContext rrc;

    /**
     * Instantiates a new initial active route listener.
     *
     * @param reflectionServiceConnection
     *            the reflection service connection
     * @param referenceReflectionContext
     *            the RRC
     */
    InitActiveRouteListener(final ReflectionServiceConnection reflectionServiceConnection, final ReferenceReflectionContext referenceReflectionContext) {
        connection = reflectionServiceConnection;
        rrc = referenceReflectionContext;
    }

    /**
     * On failure the isNavKitUp latch is not released here.
     */
    @Override
    public void onFail(final String detailedError) {
        // No need to do anything on initial navkit route failure
    }

    @Override
    public Subscription onActiveRoute(final long routeHandle) {

        // The query is asynchronous; the latch is released later in InitCoordinateListener once
        // the coordinate arrives.
        this.rrc.getInteraction().getTaskSet().getRouteLocations(routeHandle, new InitRouteLocationsListener(this, routeHandle));

        // we need this only. Then we unsubscribe
        return Subscription.UNSUBSCRIBE;
    }

    @Override
    public Subscription onNoActiveRoute() {
        NavCloudConnectorService.LOGGER.debug("No location handle is found during initialization for active route handle");
        // With no active route the latch is released at once and no current NavKit route is set.
        connection.service.isNavKitUp.countDown();
        return Subscription.UNSUBSCRIBE;
    }
}
