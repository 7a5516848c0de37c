package com.obsatro.navui.taskkit.mapmanagement;

import java.util.Map;

/**
 * Listener for automatic update region changes. These changes are due to either:
 * <ul>
 * <li>An earlier call to the {@link MapManagementTask#setAutomaticUpdateRegions(List)}.</li>
 * <li>OS-dependent changes to the automatic update region configuration, for example, when a map that is marked for
 * automatic download changes its configuration because it has been removed from the map update storage.</li>
 * </ul>
 * The listener indicates that the status was successfully changed (or not) and provides details about the new
 * configuration.
 */
public interface MapManagementTask$AutomaticUpdateRegionsChangedListener {
    /**
     * Called with the result of the operation provided via
     * {@link MapManagementTask#setAutomaticUpdateRegions(List)}.
     * 
     * @param operationResult Indicates whether the new configuration could be set or not. Operation failure can be
     *            due to one or more of the provided entries in the configuration setting not matching the update
     *            database stored in the OS.
     */
    public void onAutomaticUpdateRegionsSet(final MapManagementTask$MapUpdateError operationResult);

    /**
     * Called as a result of an OS-based change of the automatic update configuration.
     * 
     * @param automaticUpdateRegions The new configuration for automatic updates.
     */
    public void onAutomaticUpdateRegionsChanged(
            final Map<MapRegion, AutomaticUpdateConfiguration> automaticUpdateRegions);
}
