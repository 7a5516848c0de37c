/*
 * Searches for dynamic POIs of the query's category around a coordinate, supplying its own query
 * start to the near-location POI session it extends.
 */
package com.obsatro.navui.sigtaskkit.managers.search;

import com.obsatro.navui.sigtaskkit.managers.LocationInfoManager;
import com.obsatro.navui.sigtaskkit.managers.SearchManager$SearchManagerSessionListener2;
import com.obsatro.navui.taskkit.route.Wgs84Coordinate;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchQuery;
import com.obsatro.navui.sigtaskkit.internals.LocationInfoInternals;
import com.obsatro.navui.taskkit.PoiCategory;

public final class DynamicPoiInfoNearLocationSearchSession extends PoiInfoSearchNearLocationSession {

    public DynamicPoiInfoNearLocationSearchSession(LocationSearchTask$SearchQuery query, Wgs84Coordinate location,
            LocationInfoManager manager, SearchSessionControl control, SearchManager$SearchManagerSessionListener2 listener) {
        super(query, location, manager, control, listener);
    }

    @Override
    protected final LocationInfoInternals.QueryHandle startQuery(LocationSearchTask$SearchQuery query, Wgs84Coordinate atLocation, short sortOrder) {
        PoiCategory.CategoryType category = query.getPoiCategory();
        // Without a POI category no request is made and a null handle is returned; otherwise the
        // search string, radius, sort order and maximum result count all come from the query, and
        // this session receives the callbacks.
        return (category != null) ? getLocationInfoManager().findPoisNearLocation(atLocation, query.getSearchString(),
                category, query.getSearchRadius(), this, 0, sortOrder, query.getMaxResultCount()) : null;
    }

}
