package com.obsatro.navcloud.reflection;

/**
 * Worker to update NavCloud with the current ActiveRoute.
 */
public interface NavCloudUpdateActiveRouteWorker {

    /**
     * Passed to newActiveRouteToNavCloud. IGNORE skips the comparison with the persisted active
     * route, and CHECK performs it.
     */
    public enum CompareWithPersistedActiveRoute {
        IGNORE,
        CHECK
    }

    /**
     * Remove the current route from the ActiveRoutes
     */
    public void clearRouteInNavCloud();

    /**
     * Set a new route in NavCloud
     *
     * @param routeId ID of the route to send.
     * @param version version of the route.
     * @param checkWithAR whether to compare with the persisted active route.
     */
    public void newActiveRouteToNavCloud(final int routeId,
                                         final int version,
                                         final CompareWithPersistedActiveRoute checkWithAR);
}
