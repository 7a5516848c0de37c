package com.obsatro.navui.sigtaskkit.internals;

import com.obsatro.navui.sigtaskkit.managers.MapSelectionManager$MapAreaCallback;

/**
 * Provides access to map updates, installed maps
 */
public interface MapInfoInternals extends Internal {

    /**
     * Retrieves the update regions.
     * @param listener the listener for when update regions are available.
     */
    void getInstalledUpdateRegions(MapInfoInternals$MapInfoListener listener);

    /**
     * Get the update region sets.
     * @param listener the listener for when update region sets are available.
     */
    void getUpdateRegionSets(MapInfoInternals$MapInfoListener listener);

    /**
     * Asks the map product for the metadata regarding the currently selected map and retrieves the bounding boxes.
     * @param metadataPurpose the metadata purpose
     * @param listener the listener to the data.
     */
    void getMetadataFromProduct(MapInfoInternals$MetadataPurpose metadataPurpose, MapSelectionManager$MapAreaCallback listener);
}
