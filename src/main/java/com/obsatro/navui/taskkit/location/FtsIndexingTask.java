package com.obsatro.navui.taskkit.location;

import com.obsatro.navui.taskkit.Task;

import java.util.List;

/**
 * This task gives access to the community POI categories of the FTS index.
 */
public interface FtsIndexingTask extends Task {

    /**
     * Acquire all existing community Poi categories
     *
     * @param callback the method to notify on when the categories have been
     *            found
     */
    public void getAllCommunityPoiCategories(FtsIndexingTask$CommunityPoiRecordCallback callback);

    /**
     * @param listener This listener will be notified when new community POI
     *            categories are available.
     */
    public void addCommunityPoiCategoriesListener(FtsIndexingTask$CommunityPoisAvailableListener listener);

    /**
     * @param listener The listener to remove.
     */
    public void removeCommunityPoiCategoriesListener(FtsIndexingTask$CommunityPoisAvailableListener listener);

    /**
     * Notifies the service that the user has been told about the given
     * community POI categories.
     *
     * @param records the records to mark as used.
     */
    public void haveNotifiedUserAboutCommunityPoiCategories(List<FtsIndexing$CommunityPoiCategoryRecord> records);

}
