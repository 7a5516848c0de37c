/*
 * Holds the parameters of one location search (text, options, POI category and its name, radius,
 * result cap and optional area restriction) as a value that the search task reads through the
 * query interface, plus a mutable priority and search target. Queries come from the builder, from
 * the parameter constructors, or as copies of another query. Each constructor that takes an
 * options set stores its own EnumSet copy. Priority starts as HIGH when built from parameters, and
 * the search target starts as NEAR_ME. Both are carried over when copying.
 */
package com.obsatro.navui.sigappkit.controllers.search;

import com.obsatro.navui.appkit.LocationModifiers;
import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.taskkit.PoiCategory;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchOptions;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchPriority;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchQuery;
import com.obsatro.navui.util.ComparisonUtil;
import com.obsatro.navui.util.ValueBundle;

import java.util.EnumSet;

public final class SigSearchQuery extends ValueBundle implements LocationSearchTask$SearchQuery {

    private final String searchString;
    private final PoiCategory.CategoryType poiCategory;
    private final EnumSet<LocationSearchTask$SearchOptions> searchOptions;
    private final int searchRadius;
    private final String poiCategoryName;
    private final int maxResultCount;
    private final Location2 searchAreaLocation;
    private LocationSearchTask$SearchPriority priority;
    private LocationModifiers.LocationModifierType searchTarget=LocationModifiers.LocationModifierType.NEAR_ME;


    /**
     * Creates a {@link SigSearchQuery} copied from an existing search query.
     * @param searchQuery The search parameters.
     */
    public SigSearchQuery(final LocationSearchTask$SearchQuery searchQuery) {
        super(searchQuery);
        searchString = searchQuery.getSearchString();
        // The null check is needed because EnumSet.copyOf cannot build a copy from a null set. The
        // copy means later changes to the source's set are not seen here.
        searchOptions = searchQuery.getOptions() == null ? null : EnumSet.copyOf(searchQuery.getOptions());
        poiCategory = searchQuery.getPoiCategory();
        poiCategoryName = searchQuery.getPoiCategoryName();
        searchRadius = searchQuery.getSearchRadius();
        maxResultCount = searchQuery.getMaxResultCount();
        searchAreaLocation = searchQuery.getSearchAreaLocation();
        
        // Priority and search target are not part of the query interface, so they are read from
        // the source as a SigSearchQuery after the interface fields have been copied.
        final SigSearchQuery sigSearchQuery = ComparisonUtil.checkAndGetInstanceOf(searchQuery, SigSearchQuery.class);
        priority = sigSearchQuery.priority;
        searchTarget = sigSearchQuery.searchTarget;
    }

    
    /**
     * Create a default instance.
     */
    public SigSearchQuery() {
        // The search string is empty rather than null, and the result cap is 0 rather than the
        // builder's default of 60.
        this("", null, null, null, 0, 0, null);
    }

    /**
     * Creates a new search query with the given parameters.
     * 
     * @param searchString The string to search for.
     * @param searchOptions The kind of search to do. May be null.
     * @param poiCategory The POI category to search for (optional).
     * @param poiCategoryName The name of the category to search for (optional).
     * @param searchRadius The search radius.
     * @param maxResultCount The maximum amount of search response(s).
     * @param searchAreaLocation The {@link Location2} to which the search should be restricted (optional).
     */
    public SigSearchQuery(final String searchString, final EnumSet<LocationSearchTask$SearchOptions> searchOptions, final PoiCategory.CategoryType poiCategory,
            final String poiCategoryName, final int searchRadius, final int maxResultCount, Location2 searchAreaLocation) {
        this.searchString = searchString;
        // The query keeps its own copy, so a caller that later mutates the set it passed in does
        // not change this query.
        this.searchOptions = searchOptions == null ? null : EnumSet.copyOf(searchOptions);
        this.poiCategory = poiCategory;
        this.poiCategoryName = poiCategoryName;
        this.searchRadius = searchRadius;
        this.maxResultCount = maxResultCount;
        this.searchAreaLocation = searchAreaLocation;
        // Only priority is set here; searchTarget keeps its field initializer, NEAR_ME.
        priority = LocationSearchTask$SearchPriority.HIGH;
    }

    public SigSearchQuery(final String searchString, final EnumSet<LocationSearchTask$SearchOptions> searchOptions, final PoiCategory.CategoryType poiCategory, final String poiCategoryName,
            final int searchRadius, final int maxResultCount) {
        // Same as the full constructor with no search area restriction.
        this(searchString, searchOptions, poiCategory, poiCategoryName, searchRadius, maxResultCount, null);
    }

    /* (non-Javadoc)
     * @see com.obsatro.navui.taskkit.search.LocationSearchTask.SearchQuery#getSearchString()
     */
    @Override
    public String getSearchString() {
        return searchString;
    }

    /* (non-Javadoc)
     * @see com.obsatro.navui.taskkit.search.LocationSearchTask.SearchQuery#getPoiCategory()
     */
    @Override
    public PoiCategory.CategoryType getPoiCategory() {
        return poiCategory;
    }

    /* (non-Javadoc)
     * @see com.obsatro.navui.taskkit.search.LocationSearchTask.SearchQuery#getOptions()
     */
    @Override
    public EnumSet<LocationSearchTask$SearchOptions> getOptions() {
        return searchOptions;
    }

    /* (non-Javadoc)
     * @see com.obsatro.navui.taskkit.search.LocationSearchTask.SearchQuery#getSearchRadius()
     */
    @Override
    public int getSearchRadius() {
        return searchRadius;
    }

    /* (non-Javadoc)
     * @see com.obsatro.navui.taskkit.search.LocationSearchTask.SearchQuery#getPoiCategoryName()
     */
    @Override
    public String getPoiCategoryName() {
        return poiCategoryName;
    }

    @Override
    public String toString() {
        // Only the search string, category name and radius are printed, so two different queries
        // can give the same text.
        final StringBuilder str = new StringBuilder();
        str.append("SearchQuery: [");
        str.append("SearchString: ");
        str.append(searchString);
        str.append(" Poi Category: ");
        str.append(poiCategoryName);
        str.append(" Search radius: ");
        str.append(searchRadius);
        return str.toString();
    }

    @Override
    public boolean equals(final Object obj) {
        // The checks run from the superclass state through the cheap int and enum fields to the
        // object fields. The first mismatch decides the result. The exact class check means only
        // another SigSearchQuery can be equal.
        boolean equal = false;
        if (this == obj) {
            equal = true;
        } else if (obj == null || getClass() != obj.getClass()) {
            equal = false;
        } else {
            final SigSearchQuery other = (SigSearchQuery) obj;
            if (!super.equals(obj)) {
                equal = false;
            } else if (maxResultCount != other.maxResultCount) {
                equal = false;
            } else if (searchRadius != other.searchRadius) {
                equal = false;
            } else if (poiCategory != other.poiCategory) {
                equal = false;
            } else if (!ComparisonUtil.isEqual(poiCategoryName, other.poiCategoryName)) {
                equal = false;
            } else if (priority != other.priority) {
                equal = false;
            } else if (!ComparisonUtil.isEqual(searchAreaLocation, other.searchAreaLocation)) {
                equal = false;
            } else if (!ComparisonUtil.isEqual(searchOptions, other.searchOptions)) {
                equal = false;
            } else if (!searchString.equals(other.searchString)) {
                equal = false;
            } else {
                equal = true;
            }
        }
        return equal;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Each step multiplies by 31 and adds the next field. The fields are the same ones equals
        // compares, so equal queries hash alike.
        result = 31 * result + searchString.hashCode();
        result = 31 * result + ComparisonUtil.hashCodeOfObject(searchOptions);
        result = 31 * result + ComparisonUtil.hashCodeOfObject(poiCategory);
        result = 31 * result + ComparisonUtil.hashCodeOfObject(poiCategoryName);
        result = 31 * result + searchRadius;
        result = 31 * result + maxResultCount;
        result = 31 * result + ComparisonUtil.hashCodeOfObject(searchAreaLocation);
        result = 31 * result + priority.hashCode();
        return result;
    }
    @Override
    public int getMaxResultCount() {
        return maxResultCount;
    }

    @Override
    public Location2 getSearchAreaLocation() {
        return searchAreaLocation;
    }

    @Override
    public void release() {
    }

    /**
     * Priority takes part in equals and hashCode, so changing it on a query already held in a
     * hash-based collection changes how it is found there.
     */
    public void setPriority(LocationSearchTask$SearchPriority priority) {
        this.priority = priority;
    }

    @Override
    public LocationSearchTask$SearchPriority getPriority() {
        return priority;
    }

    /**
     * The search target is not compared in equals or hashCode, so two queries that differ only
     * here compare equal.
     */
    public void setSearchTarget(LocationModifiers.LocationModifierType searchTarget) {
        this.searchTarget = searchTarget;
    }

    public LocationModifiers.LocationModifierType getSearchTarget() {
        return this.searchTarget;
    }
}
