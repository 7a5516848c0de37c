/*
 * Builds the next, wider query for an expanding POI search by scaling the current query's radius.
 */
package com.obsatro.navui.sigtaskkit.managers.search;

import com.obsatro.navui.sigtaskkit.search.SigSearchQuery;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchQuery;
import com.obsatro.navui.util.Log;

/* default */final class ExpandingPoiLocationInfoSearchSession$SearchQueryRadiusExpander implements
        ExpandingSearchSession$SearchQueryModifier {

    /* default */ExpandingPoiLocationInfoSearchSession$SearchQueryRadiusExpander() {}

    @Override
    public final LocationSearchTask$SearchQuery call(final LocationSearchTask$SearchQuery query) {
        /* 1.414 ^ 2 = 2 */
        LocationSearchTask$SearchQuery expandedQuery = new SigSearchQuery((int) (query.getSearchRadius() * 1.414),
                query);
        if (Log.debugEnabled) {
            new StringBuilder("Increasing search radius to ").append(expandedQuery.getSearchRadius());
        }
        return expandedQuery;
    }
}
