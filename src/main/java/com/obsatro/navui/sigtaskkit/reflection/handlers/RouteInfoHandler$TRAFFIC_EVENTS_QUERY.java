package com.obsatro.navui.sigtaskkit.reflection.handlers;

/**
 * The attributes for an incident query. The attributes are mapped by their ordinal value
 * to the attributes array. Note that these attributes must be in the same order as the query !
 */
public enum RouteInfoHandler$TRAFFIC_EVENTS_QUERY {

    ROUTE_OFFSET("routeOffset"),
    EXIT_ROUTE_OFFSET("exitRouteOffset"),
    TRAVEL_TIME("travelTime"),
    REMAINING_TRAVEL_TIME("remainingTravelTime"),
    LATITUDE("wgs84CoordinateLat"),
    LONGITUDE("wgs84CoordinateLon"),
    EXIT_LATITUDE("exitWgs84CoordinateLat"),
    EXIT_LONGITUDE("exitWgs84CoordinateLon"),
    EVENT_TYPE("trafficEventType"),
    DELAY("delayOnRoute"),
    REDUCED_SPEED("reducedSpeed"),
    SPEED_PERCENTAGE("speedPercentage"),
    INCIDENT_ID("trafficIncidentIdentifier"),
    HORIZON("beyondHorizon");

    private final String columnName;

    RouteInfoHandler$TRAFFIC_EVENTS_QUERY(String columnName) {
        this.columnName = columnName;
    }

    public final String getName() {
        return columnName;
    }

    /**
     * Joins all column names with commas in declaration order, for example
     * "routeOffset,exitRouteOffset,...,beyondHorizon". The enum always has constants, so reading
     * the last element cannot go out of bounds.
     */
    public static String getQuery() {
        StringBuilder sb = new StringBuilder();
        RouteInfoHandler$TRAFFIC_EVENTS_QUERY[] querys = RouteInfoHandler$TRAFFIC_EVENTS_QUERY.values();
        for (int i = 0; i < querys.length - 1; i++) {
            sb.append(querys[i].columnName);
            sb.append(",");
        }
        sb.append(querys[querys.length - 1].columnName);
        return sb.toString();
    }

    /**
     * Rows come back with the largest route offset first.
     */
    public static String getOrderBy() {
        return ROUTE_OFFSET.columnName + " DESC";
    }

    /**
     * The number of columns, which is also the number of entries each attributes array is indexed
     * over.
     */
    public static int getLength() {
        return RouteInfoHandler$TRAFFIC_EVENTS_QUERY.values().length;
    }

}
