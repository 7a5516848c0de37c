package com.obsatro.navui.sigtaskkit.internals;

/**
 * Internal informing about changes in the ActiveRouteInfo
 */
public interface ActiveRouteInfo {

    /**
     * @return The Estimated Time of Arrival
     */
    long getEstimatedTimeOfArrival();

    /**
     * @return The remaining travel time
     */
    int getRemainingTravelTime();

    /**
     * @return The remaining travel distance
     */
    int getRemainingTravelDistance();

    /**
     * @return The route offset
     */
    int getRouteOffset();
}
