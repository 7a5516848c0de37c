package com.obsatro.navui.sigtaskkit.managers;

/**
 * Carries no data; read the exits through getActiveRouteHighwayExitInformation().
 */
public interface GuidanceManager$HighwayExitInformationListener {
    /**
     * The listener is called when the next highway exits have been updated, these can be internal
     * or input events
     *
     * @category HighwayExitInformation
     */
    void onHighwayExitInformationUpdated();
}
