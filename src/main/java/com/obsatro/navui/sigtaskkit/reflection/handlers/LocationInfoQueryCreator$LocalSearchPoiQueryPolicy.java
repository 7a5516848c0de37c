/*
 * Row policy for local-search POI results that reuses the inherited QueryRowPoiPolicy row handling
 * but first marks the POI with category -2 and search type ONLINE. The callback, location
 * provider, request id and timestamp go straight to the superclass.
 */
package com.obsatro.navui.sigtaskkit.reflection.handlers;

import com.obsatro.navui.sigtaskkit.managers.LocationInfoManager$LocationInfoPoiInfoCallback;
import com.obsatro.navui.sigtaskkit.managers.location.LocationProvider;
import com.obsatro.navui.taskkit.search.SearchLoggingTask$SearchType;
import com.obsatro.reflection2.iLocationInfo.iLocationInfo$TiLocationInfoAttributeValue;

/**
 * Policies for dealing with query execution and the rows resulting from the
 * query.
 */
final class LocationInfoQueryCreator$LocalSearchPoiQueryPolicy extends LocationInfoQueries.QueryRowPoiPolicy {

    LocationInfoQueryCreator$LocalSearchPoiQueryPolicy(LocationInfoManager$LocationInfoPoiInfoCallback callback, LocationProvider locationProvider, int requestId, long operationTimestamp) {
        super(callback, locationProvider, requestId, operationTimestamp);
    }

    @Override
    public final boolean queryRow(iLocationInfo$TiLocationInfoAttributeValue[] values, LocationInfoQueries$QueryInfo info) {
        // Set before delegating so the inherited queryRow builds the POI with these values; this
        // runs on every row.
        poiBuilder.setCategory(-2L).setSearchType(SearchLoggingTask$SearchType.ONLINE);
        return super.queryRow(values, info);
    }
}
