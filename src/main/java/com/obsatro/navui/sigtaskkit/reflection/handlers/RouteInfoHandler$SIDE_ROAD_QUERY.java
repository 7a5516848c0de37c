/*
 * Names the five columns of a side road query and joins them with commas, in declaration order,
 * into the column list the query requests.
 */
package com.obsatro.navui.sigtaskkit.reflection.handlers;

public enum RouteInfoHandler$SIDE_ROAD_QUERY {
    ROUTEOFFSET("routeOffset"),
    TURNANGLE("turnAngle"),
    ROUTEPARTTYPE("routePartType"),
    DIRECTIONS("drivingDirections"),
    RESTRICTIONS("drivingRestrictions");
    
    private final String queryName;

    private RouteInfoHandler$SIDE_ROAD_QUERY(String name) {
        this.queryName = name;
    }

    public final String getName() {
        return this.queryName;
    }

    /**
     * Yields "routeOffset,turnAngle,routePartType,drivingDirections,drivingRestrictions", with no
     * trailing comma.
     */
    public static String getQuery() {
        StringBuilder res = new StringBuilder();
        RouteInfoHandler$SIDE_ROAD_QUERY[] attrs = values();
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
