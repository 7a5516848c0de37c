package com.obsatro.navui.sigtaskkit.search;

import com.obsatro.navui.taskkit.route.Wgs84Coordinate;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchQuery;
import com.obsatro.navui.util.ComparisonUtil;

/**
 * The tag that indicates the search that is used to cache the results.
 */
final class SearchCache$SearchResultTag {
    
    /** The query that was used to retrieve the stored results. */
    final LocationSearchTask$SearchQuery query;

    /** The WGS84 coordinate of a nearby search, or null. */
    final Wgs84Coordinate coordinate;

    /**
     * query must not be null, as equals and hashCode call it directly.
     */
    SearchCache$SearchResultTag(final LocationSearchTask$SearchQuery query, final Wgs84Coordinate coordinate) {
        this.query = query;
        this.coordinate = coordinate;
    }

    @Override
    public final boolean equals(final Object object) {
        boolean equals = this == object;
        if (!equals && object != null && getClass() == object.getClass()) {
            final SearchCache$SearchResultTag searchResultTag = (SearchCache$SearchResultTag) object;
            // Two tags match only when both the coordinate and the query are equal. A nearby
            // search at another coordinate is a separate entry.
            equals = ComparisonUtil.isEqual(this.coordinate, searchResultTag.coordinate) && this.query.equals(searchResultTag.query);
        }
        return equals;
    }

    @Override
    public final int hashCode() {
        // The hash combines the same two fields equals compares, keeping tags usable as map keys.
        return query.hashCode() * 31 + ComparisonUtil.hashCodeOfObject(coordinate);
    }

    @Override
    public final String toString() {
        return "SearchResultTag Query " + query + " Location " + coordinate;
    }
}
