/*
 * Names the attributes requested for each avoidable route segment. Declaration order matters:
 * getQuery joins the names in that order, and the query class reads each row's values by constant
 * ordinal.
 */
package com.obsatro.navui.sigtaskkit.reflection.handlers;

public enum RouteInfoHandler$AVOIDABLE_SEGMENTS_QUERY {
    ROUTE_OFFSET("routeOffset"),
    EXIT_ROUTE_OFFSET("exitRouteOffset"),
    SEGMENT_TYPE("segmentType");

    private final String queryName;

    private RouteInfoHandler$AVOIDABLE_SEGMENTS_QUERY(final String queryName) {
        this.queryName = queryName;
    }

    public final String getName() {
        return queryName;
    }

    public static String getQuery() {
        final StringBuilder builder = new StringBuilder();
        final RouteInfoHandler$AVOIDABLE_SEGMENTS_QUERY[] querys = RouteInfoHandler$AVOIDABLE_SEGMENTS_QUERY.values();
        // Each name except the last gets a trailing comma, so the result is
        // "routeOffset,exitRouteOffset,segmentType".
        for (int i = 0; i < querys.length - 1; i++) {
            builder.append(querys[i].queryName);
            builder.append(",");
        }
        // The last name is appended without a comma; this relies on the enum having at least one
        // constant.
        builder.append(querys[querys.length - 1].queryName);
        return builder.toString();
    }

    public static int getLength() {
        return RouteInfoHandler$AVOIDABLE_SEGMENTS_QUERY.values().length;
    }
}
