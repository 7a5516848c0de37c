package com.obsatro.navui.sigtaskkit.search;

import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchOptions;

import java.util.EnumSet;
import com.obsatro.navui.taskkit.PoiCategory;

/**
 * Builder class for SigSearchQuery.
 */
public final class SigSearchQuery$SigSearchQueryBuilder {

    /**
     * The search string must be set before the built query is compared or hashed, because
     * SigSearchQuery dereferences it there.
     */
    private String searchString;

    /**
     * The options must be set before build. SigSearchQuery copies them with EnumSet.copyOf, which
     * throws NullPointerException on null.
     */
    private EnumSet<LocationSearchTask$SearchOptions> searchOptions;

    private PoiCategory.CategoryType poiCategory;

    /**
     * The radius stays 0 unless it is set.
     */
    private int searchRadius;

    /**
     * This is the default result limit, used when setMaxResultCount is never called.
     */
    private int maxResultCount = 60;

    private Location2 searchAreaLocation;

    private String poiCategoryName;

    /**
     * Sets the search string, representing a place to search for.
     * 
     * @param searchStr the search string, representing a place to search for.
     * @return a SigSearchQueryBuilder object
     */
    public final SigSearchQuery$SigSearchQueryBuilder setSearchString(final String searchStr) {
        this.searchString = searchStr;
        return this;
    }

    /**
     * Sets the options specifying details about the search.
     * 
     * @param searchOptions the options specifying details about the search
     * @return a SigSearchQueryBuilder object
     */
    public final SigSearchQuery$SigSearchQueryBuilder setSearchOptions(
            final EnumSet<LocationSearchTask$SearchOptions> searchOptions) {
        // The set is held by reference until build. Changes made to it before build are picked up,
        // and changes made after build are not, because the query copies it.
        this.searchOptions = searchOptions;
        return this;
    }

    /**
     * Sets the category of the poi.
     * 
     * @param poiCategory the category of the poi.
     * @return a SigSearchQueryBuilder object
     * @see PoiCategory$CategoryType
     */
    public final SigSearchQuery$SigSearchQueryBuilder setPoiCategory(final PoiCategory.CategoryType poiCategory) {
        this.poiCategory = poiCategory;
        return this;
    }

    /**
     * Sets the category name as displayed on the ui.
     * 
     * @param poiCategoryName the category name as displayed on the UI.
     * @return a SigSearchQueryBuilder object
     */
    public final SigSearchQuery$SigSearchQueryBuilder setPoiCategoryName(final String poiCategoryName) {
        this.poiCategoryName = poiCategoryName;
        return this;
    }

    /**
     * Sets the search radius.
     * 
     * @param searchRadius the search radius
     * @return a SigSearchQueryBuilder object
     */
    public final SigSearchQuery$SigSearchQueryBuilder setSearchRadius(final int searchRadius) {
        this.searchRadius = searchRadius;
        return this;
    }

    /**
     * Sets the maximum number of results specified in the search result.
     * 
     * @param maxResultCount the maximum number of results specified in the search result. Default value is 60
     * @return a SigSearchQueryBuilder object
     */
    public final SigSearchQuery$SigSearchQueryBuilder setMaxResultCount(final int maxResultCount) {
        this.maxResultCount = maxResultCount;
        return this;
    }

    /**
     * Sets the Search area of the query.
     * 
     * @param location area.
     * @return a SigSearchQueryBuilder object
     */
    public final SigSearchQuery$SigSearchQueryBuilder setSearchAreaLocation(final Location2 location) {
        this.searchAreaLocation = location;
        return this;
    }

    /**
     * Returns the built SigSearchQuery object.
     * 
     * @return the built SigSearchQuery object
     */
    public final SigSearchQuery build() {
        // Each call creates a new query with HIGH priority. The builder keeps its values, so it
        // can be reused for further queries.
        return new SigSearchQuery(searchString, searchOptions, poiCategory, poiCategoryName, searchRadius,
                maxResultCount, searchAreaLocation);
    }
}
