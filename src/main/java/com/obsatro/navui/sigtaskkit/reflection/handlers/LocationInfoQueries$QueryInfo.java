package com.obsatro.navui.sigtaskkit.reflection.handlers;

import com.obsatro.navui.sigtaskkit.managers.route.SigRoute;
import com.obsatro.reflection2.iLocationInfo.iLocationInfo$TiLocationInfoReferencePoint;
import com.obsatro.reflection2.iLocationInfo.iLocationInfo$TiLocationInfoSearchArea;

import java.util.EnumSet;

/**
 * What a location info query asks for: the table, the columns, the filter and order, the search
 * area and the size of its pages. Built by LocationInfoQueries.QueryInfoBuilder.
 */
public final class LocationInfoQueries$QueryInfo {

    public final int tableId;

    /**
     * The columns of the rows, in the order the values arrive.
     */
    public final EnumSet<LocationInfoHandler.LocationInfoQueryAttributes> queryAttributes;

    public final String whereString;

    public final String orderString;

    public final int maxResults;

    public final short pageSize;

    public final iLocationInfo$TiLocationInfoSearchArea searchArea;

    public final iLocationInfo$TiLocationInfoReferencePoint referencePoint;

    public final SigRoute route;

    public final long sessionId;

    public final String uuid;

    LocationInfoQueries$QueryInfo(final LocationInfoQueries.QueryInfoBuilder builder) {
        tableId = builder.tableId;
        queryAttributes = builder.queryAttributes;
        whereString = builder.whereString;
        orderString = builder.orderString;
        maxResults = builder.maxResults;
        pageSize = builder.pageSize;
        searchArea = builder.searchArea;
        referencePoint = builder.referencePoint;
        route = builder.route;
        sessionId = builder.sessionId;
        uuid = builder.uuid;
    }

    @Override
    public String toString() {
        return "QueryInfo{table=" + tableId + ", attributes=" + queryAttributes + ", where=" + whereString + ", order="
                + orderString + ", maxResults=" + maxResults + ", pageSize=" + pageSize + "}";
    }
}
