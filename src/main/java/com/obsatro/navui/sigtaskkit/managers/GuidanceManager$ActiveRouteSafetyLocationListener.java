package com.obsatro.navui.sigtaskkit.managers;

/**
 * count is the total for the active route, not a change; 0 means none.
 */
public interface GuidanceManager$ActiveRouteSafetyLocationListener {
    /**
     * Called when the safety information for the active route is updated.
     * 
     * @param count the number of safety locations for the active route.
     * @category SafetyListener
     */
    void onActiveRouteSafetyLocationsUpdated(final int count);
}
