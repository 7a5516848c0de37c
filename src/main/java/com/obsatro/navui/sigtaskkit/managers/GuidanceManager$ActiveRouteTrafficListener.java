package com.obsatro.navui.sigtaskkit.managers;

/**
 * count is the total for the active route, not a change; 0 means none.
 */
public interface GuidanceManager$ActiveRouteTrafficListener {
    /**
     * Called when the traffic for the active route is updated.
     * 
     * @param count the number of traffic incidents for the current active route.
     * @category TrafficListener
     */
    void onActiveRouteTrafficUpdated(final int count);
}
