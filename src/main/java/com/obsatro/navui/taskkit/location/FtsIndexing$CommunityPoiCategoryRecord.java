package com.obsatro.navui.taskkit.location;

import com.obsatro.navui.taskkit.PoiCategory;

/**
 *  Describes a supported community POI category
 */
public interface FtsIndexing$CommunityPoiCategoryRecord {

    /**
     * Get the shared folder Uri for a community POI category record
     * @return the shared folder Uri
     */
    String getUri();

    /**
     *  Get category name of a community poi category record
     * @return category name
     */
    String getCategoryName();

    /**
     * Get the POI category.
     * @return the POI category
     */
    PoiCategory getPoiCategory();

    /**
     * Get Indexing status of a community POI category record
     * @return Index status
     */
    FtsIndexing$IndexStatus getIndexStatus();
}
