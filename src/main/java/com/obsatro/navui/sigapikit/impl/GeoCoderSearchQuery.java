/*
 * Immutable search query for a free-text geocoder lookup. Only the search string and the maximum
 * result count vary per instance. Priority, options, radius, POI category and search area are
 * fixed constants shared by all instances. Equality and hashing cover the two per-instance values
 * plus whatever ValueBundle contributes.
 */
package com.obsatro.navui.sigapikit.impl;

import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.taskkit.PoiCategory;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchOptions;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchPriority;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchQuery;
import com.obsatro.navui.util.ValueBundle;

import java.util.EnumSet;

@com.obsatro.navui.util.SuppressWarnings("UWF_NULL_FIELD")
public class GeoCoderSearchQuery extends ValueBundle implements LocationSearchTask$SearchQuery {

    private final String searchString;
    private final int maxResultCount;

    /**
     * Address search over the whole map with no POI-category assumption.
     */
    private static final EnumSet<LocationSearchTask$SearchOptions> defaultSearchOptions =
            EnumSet.of(LocationSearchTask$SearchOptions.SEARCH_ADDRESSES,
                    LocationSearchTask$SearchOptions.NO_POI_CATEGORY_ASSUMPTION,
                    LocationSearchTask$SearchOptions.SEARCH_WHOLE_MAP);
    private static final LocationSearchTask$SearchPriority priority = LocationSearchTask$SearchPriority.HIGH;
    /**
     * Alias of the same EnumSet object, so getOptions hands every caller one shared mutable set.
     */
    private static final EnumSet<LocationSearchTask$SearchOptions> searchOptions = defaultSearchOptions;
    /**
     * The POI category, its name and the search area location are null for every query.
     */
    private static final PoiCategory.CategoryType poiCategory = null;
    private static final String poiCategoryName = null;
    private static final Location2 searchAreaLocation = null;

    public GeoCoderSearchQuery(String searchString, int maxResultCount) {
        super();
        this.searchString = searchString;
        this.maxResultCount = maxResultCount;
    }

    @Override
    public LocationSearchTask$SearchPriority getPriority() {
        return priority;
    }

    @Override
    public String getSearchString() {
        return searchString;
    }

    @Override
    public EnumSet<LocationSearchTask$SearchOptions> getOptions() {
        return searchOptions;
    }

    @Override
    public PoiCategory.CategoryType getPoiCategory() {
        return poiCategory;
    }

    @Override
    public String getPoiCategoryName() {
        return poiCategoryName;
    }

    @Override
    public int getSearchRadius() {
        // The radius is always -1, matching the value printed by toString.
        return -1;
    }

    @Override
    public int getMaxResultCount() {
        return maxResultCount;
    }

    @Override
    public Location2 getSearchAreaLocation() {
        return searchAreaLocation;
    }

    /**
     * Holds nothing to free, so release is a no-op and the object stays usable.
     */
    @Override
    public void release() {
        // Do nothing.
    }

    @Override
    public String toString() {
        return "SearchString[" + searchString + "] Poi Category[" + poiCategory + "] Poi Category (name)[" + poiCategoryName +
                "] Search radius[" + -1 + "] Prio[" + priority + "] Search opts[" + searchOptions + "] Max result[" +
                maxResultCount + "] Search area loc[" + searchAreaLocation + "]";
    }


    @Override
    public boolean equals(final Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        // Field comparison proceeds only after ValueBundle's own equality passes.
        if (!super.equals(obj)) return false;

        GeoCoderSearchQuery that = (GeoCoderSearchQuery) obj;

        // Equal queries share maxResultCount and searchString; searchString must be non-null here
        // and in hashCode, or they throw NullPointerException.
        return maxResultCount == that.maxResultCount && searchString.equals(that.searchString);
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + searchString.hashCode();
        result = 31 * result + maxResultCount;
        // Priority is the same constant for every instance, so this term shifts the hash uniformly
        // without changing which queries collide.
        result = 31 * result + priority.hashCode();
        return result;
    }
}
