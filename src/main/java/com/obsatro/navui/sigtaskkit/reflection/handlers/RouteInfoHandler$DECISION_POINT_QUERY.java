/*
 * Names the single attribute requested for a route's decision point. getQuery builds the request
 * string, and the constant's ordinal indexes the returned value.
 */
package com.obsatro.navui.sigtaskkit.reflection.handlers;

public enum RouteInfoHandler$DECISION_POINT_QUERY {
    DECISION_POINT_OFFSET("decisionPointRouteOffset");

    private final String queryName;

    private RouteInfoHandler$DECISION_POINT_QUERY(final String queryName) {
        this.queryName = queryName;
    }

    public final String getName() {
        return queryName;
    }

    public static String getQuery() {
        final StringBuilder builder = new StringBuilder();
        final RouteInfoHandler$DECISION_POINT_QUERY[] querys = RouteInfoHandler$DECISION_POINT_QUERY.values();
        // With one constant the loop never runs, so getQuery returns just
        // "decisionPointRouteOffset".
        for (int i = 0; i < querys.length - 1; i++) {
            builder.append(querys[i].queryName);
            builder.append(",");
        }
        builder.append(querys[querys.length - 1].queryName);
        return builder.toString();
    }

    public static int getLength() {
        return RouteInfoHandler$DECISION_POINT_QUERY.values().length;
    }
}
