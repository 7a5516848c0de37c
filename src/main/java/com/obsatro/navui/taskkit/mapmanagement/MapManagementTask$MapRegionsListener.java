package com.obsatro.navui.taskkit.mapmanagement;

/**
 * Listens for map region change events. Information about the updates in the system might not be available at the
 * time of the map region uninstallation. Thus, this operation can also be used for knowing whether the
 * corresponding regions also have updates in the system, by inspecting the update fields in each region object
 * (namely {@link MapRegion#getMapUpdateInfo()}).
 * 
 * @see #addInstalledMapsChangedListener(MapRegionsListener)
 * @see #getInstalledMaps()
 */
public interface MapManagementTask$MapRegionsListener {
    /**
     * Returns information about installed maps.
     * 
     * @param mapRegions Map regions and region set data, categorized by region state.
     * @param error The result of the operation.
     */
    public void onInstalledMapsRetrieved(final CategorizedMapRegions mapRegions, final MapManagementTask$MapUpdateError error);
}
