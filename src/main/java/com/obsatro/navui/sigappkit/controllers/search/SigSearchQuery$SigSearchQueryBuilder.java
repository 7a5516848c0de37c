package com.obsatro.navui.sigappkit.controllers.search;

import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.taskkit.PoiCategory;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchOptions;

import java.util.EnumSet;

/**
 * Builder class implementation for {@link SigSearchQuery}.
 */
public final class SigSearchQuery$SigSearchQueryBuilder {
    /**
     * Unset fields reach the query as is: searchString, options, category and location stay null,
     * and the radius stays 0. Set the search string whenever the query will be compared or hashed.
     */
    private String searchString;
    private EnumSet<LocationSearchTask$SearchOptions> searchOptions;
    private PoiCategory.CategoryType poiCategory;
    private String poiCategoryName;
    private int searchRadius;
    private Location2 searchAreaLocation;
    /**
     * The builder defaults to 60, while the no-argument SigSearchQuery constructor uses 0.
     */
    private int maxResultCount = 60;

    /**
     * Sets the search string for the {@link SigSearchQuery}. Defaults to null.
     * @param searchString The search string to set.
     * @return This builder.
     */
    public SigSearchQuery$SigSearchQueryBuilder setSearchString(final String searchString) {
        this.searchString = searchString;
        return this;
    }

    /**
     * Sets the search options for the {@link SigSearchQuery}. Defaults to null.
     * @param searchOptions The search options to set.
     * @return This builder.
     */
    public SigSearchQuery$SigSearchQueryBuilder setSearchOptions(final EnumSet<LocationSearchTask$SearchOptions> searchOptions) {
        // The set is copied only when build runs, so changes before build reach the query and
        // later ones do not.
        this.searchOptions = searchOptions;
        return this;
    }

    /**
     * Sets the POI category name for the {@link SigSearchQuery}. Defaults to null.
     * @param poiCategoryName The POI category name to set.
     * @return This builder.
     */
    public SigSearchQuery$SigSearchQueryBuilder setPoiCategoryName(final String poiCategoryName) {
        this.poiCategoryName = poiCategoryName;
        return this;
    }

    /**
     * Sets the POI category for the {@link SigSearchQuery}. Defaults to null.
     * @param poiCategory The POI category to set.
     * @return This builder.
     */
    public SigSearchQuery$SigSearchQueryBuilder setPoiCategory(final PoiCategory.CategoryType poiCategory) {
        this.poiCategory = poiCategory;
        return this;
    }

    /**
     * Sets the search radius for the {@link SigSearchQuery}. Defaults to zero.
     * @param searchRadius The search radius to set.
     * @return This builder.
     */
    public SigSearchQuery$SigSearchQueryBuilder setSearchRadius(final int searchRadius) {
        this.searchRadius = searchRadius;
        return this;
    }

    /**
     * Sets the maximum result count for the {@link SigSearchQuery}. Defaults to 60.
     * @param maxResultCount The maximum result count to set.
     * @return This builder.
     */
    public SigSearchQuery$SigSearchQueryBuilder setMaxResultCount(final int maxResultCount) {
        this.maxResultCount = maxResultCount;
        return this;
    }

    /**
     * Sets the {@link Location2} to which the search should be restricted. Defaults to null.
     * @param searchAreaLocation The location of the search area.
     * @return This builder.
     */
    public SigSearchQuery$SigSearchQueryBuilder setSearchAreaLocation(final Location2 searchAreaLocation) {
        this.searchAreaLocation = searchAreaLocation;
        return this;
    }

    /**
     * Returns the {@link SigSearchQuery} which is built using the data set in the builder.
     * @return The created {@link SigSearchQuery}.
     */
    public SigSearchQuery build() {
        // Each call gives a new query with priority HIGH and searchTarget NEAR_ME, since the
        // builder sets neither. The builder can be reused.
        return new SigSearchQuery(searchString, searchOptions, poiCategory, poiCategoryName, searchRadius, maxResultCount, searchAreaLocation);
    }
}
