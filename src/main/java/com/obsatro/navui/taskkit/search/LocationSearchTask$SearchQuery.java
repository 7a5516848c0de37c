package com.obsatro.navui.taskkit.search;

import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.util.ReadOnlyBundle;

import java.util.EnumSet;
import com.obsatro.navui.taskkit.PoiCategory;

/**
 * Describes the details of a search query.
 */
public interface LocationSearchTask$SearchQuery extends ReadOnlyBundle
{
    /**
     * @return null if not specified, else the search string.
     */
    String getSearchString();

    /**
     * @return null if not specified, else the poi category to filter on.
     */
    PoiCategory.CategoryType getPoiCategory();

    /**
     * @return null if not specified, else the area around which to filter the results.
     */
    Location2 getSearchAreaLocation();

    /**
     * The category name, alongside the category type returned by getPoiCategory.
     */
    String getPoiCategoryName();


    /**
     * @return 0 if not specified, else the radius around the search area location that is a
     * valid search area.
     */
    int getSearchRadius();

    /**
     * @return Return null if not specified, else the priority of this search.
     */
    LocationSearchTask$SearchPriority getPriority();

    /**
     * @return the maximum amount of results for this query. This can be used to limit results
     * for memory reasons, if we don't need the full data set.
     */
    int getMaxResultCount();

    /**
     * Once released, the object is invalid.
     */
    void release();

    /**
     * Get the search options that are defined for this query.
     */
    EnumSet<LocationSearchTask$SearchOptions> getOptions();
}
