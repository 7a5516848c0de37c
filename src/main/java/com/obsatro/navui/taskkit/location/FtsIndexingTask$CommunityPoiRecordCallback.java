package com.obsatro.navui.taskkit.location;

import java.util.List;

/**
 * Callback for notifying an application about which community pois are
 * available
 *
 */
public interface FtsIndexingTask$CommunityPoiRecordCallback {

    /**
     * Provides the callback with a list of communitypoi records.
     *
     * @param records all community pois that have been found.
     */
    public void onCommunityPois(List<FtsIndexing$CommunityPoiCategoryRecord> records);
}
