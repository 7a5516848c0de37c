package com.obsatro.navui.taskkit;

import java.util.List;

/**
 * The speech metadata of an update region: its speech database and its countries.
 */
public interface UpdateRegionMetadataPackage {

    /**
     * @return The id of the update region.
     */
    long getUpdateRegionId();

    /**
     * @return The URI of the speech recognition database of the region.
     */
    String getAsrDatabaseUri();

    /**
     * @return The metadata of the countries of the region.
     */
    List<UpdateRegionMetadata> getUpdateRegionMetadata();
}
