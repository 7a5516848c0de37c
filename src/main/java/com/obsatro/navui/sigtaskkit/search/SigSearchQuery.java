package com.obsatro.navui.sigtaskkit.search;

import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchOptions;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchPriority;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchQuery;
import com.obsatro.navui.util.ComparisonUtil;
import com.obsatro.navui.util.ValueBundle;

import java.util.EnumSet;
import com.obsatro.navui.taskkit.PoiCategory;

/**
 * Query specifying details about location search.
 */
public final class SigSearchQuery extends ValueBundle implements LocationSearchTask$SearchQuery {

    private final String searchString;

    private final EnumSet<LocationSearchTask$SearchOptions> searchOptions;

    private final PoiCategory.CategoryType poiCategory;

    private final String poiCategoryName;

    private final int searchRadius;

    private final int maxResultCount;

    private final Location2 searchAreaLocation;

    private LocationSearchTask$SearchPriority priority;

    /**
     * Constructs a new instance of the search query.
     * 
     * @param searchString The search string, representing a place to search for.
     * @param options options specifying details about the search
     * @param poiCategory the category of the poi.
     * @param poiCategoryName the category name as displayed on the ui.
     * @param searchRadius the search radius in which requested results should be found
     * @param maxResultCount maximum number of results
     * @param searchArea the search area
     */
    public SigSearchQuery(final String searchString, final EnumSet<LocationSearchTask$SearchOptions> options,
            final PoiCategory.CategoryType poiCategory, final String poiCategoryName, final int searchRadius,
            final int maxResultCount, final Location2 searchArea) {
        this.searchString = searchString;
        // The options are copied, so later changes to the caller's set do not reach this query. A
        // null set throws NullPointerException here. Because the parameter is typed as EnumSet, an
        // empty set copies without error.
        this.searchOptions = EnumSet.copyOf(options);
        this.poiCategory = poiCategory;
        this.poiCategoryName = poiCategoryName;
        this.searchRadius = searchRadius;
        this.maxResultCount = maxResultCount;
        this.searchAreaLocation = searchArea;
        // Every query built from values starts at HIGH priority. The copy constructors take the
        // priority from the source instead.
        priority = LocationSearchTask$SearchPriority.HIGH;
    }

    /**
     * Constructs a new instance of the search query.
     * 
     * @param searchString The search string, representing a place to search for.
     * @param options options specifying details about the search
     * @param poiCategory the category of the poi.
     * @param poiCategoryName the category name as displayed on the ui.
     * @param searchRadius the search radius in which requested results should be found
     * @param maxResultCount maximum number of results
     */
    public SigSearchQuery(final String searchString, final EnumSet<LocationSearchTask$SearchOptions> options,
            final PoiCategory.CategoryType poiCategory, final String poiCategoryName, final int searchRadius,
            final int maxResultCount) {
        // The search area is left null.
        this(searchString, options, poiCategory, poiCategoryName, searchRadius, maxResultCount, null);
    }

    /**
     * Constructs a new instance with the data of the given query.
     * 
     * @param other The search query to copy data from.
     */
    public SigSearchQuery(final LocationSearchTask$SearchQuery other) {
        // Base state goes through ValueBundle. Since equals and hashCode call super first, that
        // state takes part in equality.
        super(other);
        searchString = other.getSearchString();
        // The copy gets its own set, so it never shares options with the source query.
        searchOptions = EnumSet.copyOf(other.getOptions());
        poiCategory = other.getPoiCategory();
        poiCategoryName = other.getPoiCategoryName();
        searchRadius = other.getSearchRadius();
        maxResultCount = other.getMaxResultCount();
        searchAreaLocation = other.getSearchAreaLocation();
        priority = other.getPriority();
    }

    /**
     * Constructs a new instance with the data of the given query.
     * 
     * @param searchStr custom search string
     * @param other The search query to copy data from.
     */
    public SigSearchQuery(final String searchStr, final LocationSearchTask$SearchQuery other) {
        super(other);
        // Only the search string differs from the source. Radius, options, area and priority are
        // all copied.
        searchString = searchStr;
        searchOptions = EnumSet.copyOf(other.getOptions());
        poiCategory = other.getPoiCategory();
        poiCategoryName = other.getPoiCategoryName();
        searchRadius = other.getSearchRadius();
        maxResultCount = other.getMaxResultCount();
        searchAreaLocation = other.getSearchAreaLocation();
        priority = other.getPriority();
    }

    /**
     * Creates a search query based on the provided query. Adjusts the search radius to the passed
     * parameter.
     * 
     * @param newSearchRadius The new search radius.
     * @param query The query that the new query should be based on.
     */
    public SigSearchQuery(final int newSearchRadius, final LocationSearchTask$SearchQuery query) {
        super(query);
        searchString = query.getSearchString();
        searchOptions = EnumSet.copyOf(query.getOptions());
        poiCategory = query.getPoiCategory();
        poiCategoryName = query.getPoiCategoryName();
        // Only the radius is replaced. Every other value, including priority, comes from the
        // source query.
        searchRadius = newSearchRadius;
        maxResultCount = query.getMaxResultCount();
        searchAreaLocation = query.getSearchAreaLocation();
        priority = query.getPriority();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final String getSearchString() {
        return searchString;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final EnumSet<LocationSearchTask$SearchOptions> getOptions() {
        // This returns the held set itself, not a copy. Changing it changes this query's equals
        // and hashCode results.
        return searchOptions;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final PoiCategory.CategoryType getPoiCategory() {
        return poiCategory;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final int getSearchRadius() {
        return searchRadius;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final String getPoiCategoryName() {
        return poiCategoryName;
    }

    @Override
    public final String toString() {
        final StringBuilder builder = new StringBuilder();
        builder.append("SearchQuery: [");
        builder.append("SearchString[");
        builder.append(searchString);
        builder.append("] Poi Category Name[");
        builder.append(poiCategoryName);
        builder.append("] Poi Category[");
        builder.append(poiCategory);
        builder.append("] Search radius[");
        builder.append(searchRadius);
        builder.append("] Search options[");
        builder.append(searchOptions);
        builder.append("] Max result[");
        builder.append(maxResultCount);
        builder.append("] Search Area[");
        builder.append(searchAreaLocation);
        builder.append("] Priority[");
        builder.append(priority);
        builder.append("]]");
        return builder.toString();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final int getMaxResultCount() {
        return maxResultCount;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final Location2 getSearchAreaLocation() {
        return searchAreaLocation;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void release() {
        // Currently no object references need to be released.
    }

    /**
     * Sets the priority of the query.
     * @param priority priority
     */
    public final void setPriority(final LocationSearchTask$SearchPriority priority) {
        // Priority is the only mutable field, and it is part of equals and hashCode. Changing it
        // while the query is a key in a hash collection changes its hash.
        this.priority = priority;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final LocationSearchTask$SearchPriority getPriority() {
        return priority;
    }

    @Override
    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        // Matching classes are required, so a different implementation of the query interface with
        // identical values is never equal.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        if (!super.equals(o)) {
            return false;
        }

        final SigSearchQuery that = (SigSearchQuery) o;

        if (maxResultCount != that.maxResultCount) {
            return false;
        }
        if (searchRadius != that.searchRadius) {
            return false;
        }
        // The category is compared by identity, which matches enum equality.
        if (poiCategory != that.poiCategory) {
            return false;
        }
        if (priority != that.priority) {
            return false;
        }
        if (!ComparisonUtil.isEqual(poiCategoryName, that.poiCategoryName)) {
            return false;
        }
        if (!ComparisonUtil.isEqual(searchAreaLocation, that.searchAreaLocation)) {
            return false;
        }
        // The search string and options are dereferenced directly, so both must be non-null for
        // equals and hashCode. The other object fields go through ComparisonUtil.
        if (!searchString.equals(that.searchString)) {
            return false;
        }
        if (!searchOptions.equals(that.searchOptions)) {
            return false;
        }

        return true;
    }

    @Override
    public final int hashCode() {
        // This uses the same fields as equals, so equal queries give equal hashes.
        int result = super.hashCode();
        result = 31 * result + searchString.hashCode();
        result = 31 * result + searchOptions.hashCode();
        result = 31 * result + ComparisonUtil.hashCodeOfObject(poiCategory);
        result = 31 * result + ComparisonUtil.hashCodeOfObject(poiCategoryName);
        result = 31 * result + searchRadius;
        result = 31 * result + maxResultCount;

        result = 31 * result + ComparisonUtil.hashCodeOfObject(searchAreaLocation);
        // The priority must be non-null here. A copy taken from a query whose getPriority returns
        // null would fail on hashing.
        result = 31 * result + priority.hashCode();
        return result;
    }
}
