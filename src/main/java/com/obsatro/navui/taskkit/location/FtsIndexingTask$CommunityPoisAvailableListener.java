package com.obsatro.navui.taskkit.location;

import java.util.List;

/**
 * Listener to keep track of which community pois have become available
 */
public interface FtsIndexingTask$CommunityPoisAvailableListener {

    /**
     * Called to indicate new community pois are available
     *
     * @param records the community pois records that are now available. It is important that
     *            the application calls {@link FtsIndexingTask#haveNotifiedUserAboutCommunityPoiCategories(List)}
     *            on all records that it has used.
     */
    public void onNewCommunityPoiCategoriesAvailable(List<FtsIndexing$CommunityPoiCategoryRecord> records);
}
