/*
 * Names the columns requested by a safety location query: entry and exit offsets, type, speed
 * limit and both pairs of coordinates. getQuery joins the names with commas in declaration order,
 * so each constant's ordinal is its position in the column list, and getLength gives the column
 * count.
 */
package com.obsatro.navui.sigtaskkit.reflection.handlers;

public enum RouteInfoHandler$SAFETY_LOCATION_QUERY {
    ENTER_ROUTE_OFFSET("routeOffset"),
    EXIT_ROUTE_OFFSET("exitRouteOffset"),
    SAFETY_INFO_TYPE("safetyInfoType"),
    SPEED_LIMIT("maxLegalSpeed"),
    LATITUDE("wgs84CoordinateLat"),
    LONGITUDE("wgs84CoordinateLon"),
    EXIT_LATITUDE("exitWgs84CoordinateLat"),
    EXIT_LONGITUDE("exitWgs84CoordinateLon");
    
    private final String queryName;

    private RouteInfoHandler$SAFETY_LOCATION_QUERY(String name) {
        this.queryName = name;
    }

    public final String getName() {
        return this.queryName;
    }

    public static String getQuery() {
        StringBuilder res = new StringBuilder();
        RouteInfoHandler$SAFETY_LOCATION_QUERY[] attrs = values();
        // The last name is appended after the loop so the result has no trailing comma; eight
        // constants give seven commas.
        for (int i = 0; i < attrs.length - 1; i++) {
            res.append(attrs[i].getName());
            res.append(",");
        }
        res.append(attrs[attrs.length - 1].getName());
        return res.toString();
    }

    public static int getLength() {
        return values().length;
    }
}
