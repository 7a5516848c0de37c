/*
 * Names the seventeen route summary columns and joins them into one comma-separated select string
 * in declaration order, with getLength reporting that count. Two constants, ROUTE_ETAS and
 * DESTINATION_UTC, reuse the column names of RouteInfoHandler$ROUTE_ETA_QUERY.
 */
package com.obsatro.navui.sigtaskkit.reflection.handlers;

public enum RouteInfoHandler$ROUTE_SUMMARY_QUERY {
    /**
     * The compared route handle is the same column that RouteInfoHandler$RouteEtaStaticQuery
     * filters on.
     */
    ROUTE_HANDLE("comparedRouteHandle"),
    DEPARTURE_OFFSET("startingPointRouteOffset"),
    DESTINATION_OFFSET("destinationRouteOffset"),
    VIA_POINT_OFFSETS("viaPointRouteOffsets"),
    DEPARTURE_ATTRIBUTES("departureRoadAttributes"),
    DESTINATION_ATTRIBUTES("destinationRoadAttributes"),
    VIA_ATTRIBUTES("viaPointRoadAttributes"),
    OUTSIDE_ATTRIBUTES("roadAttributesOutsideItineraryPoints"),
    DEPARTURE_TZ("departureTimeZone"),
    LENGTH("partialLength"),
    TRAVEL_TIME("partialTravelTime"),
    DELAY("partialDelay"),
    DESTINATION_TZ("destinationTimeZone"),
    VIA_TZS("viaPointTimeZones"),
    ROUTE_ETAS("viaPointArrivalTimesUtc"),
    DESTINATION_UTC("destinationArrivalTimeUtc"),
    DECISION_POINT_OFFSET("decisionPointRouteOffset");

    private final String name;

    private RouteInfoHandler$ROUTE_SUMMARY_QUERY(String pName) {
        this.name = pName;
    }
    
    /**
     * All names but the last are appended with a trailing comma, so the string starts
     * "comparedRouteHandle,startingPointRouteOffset," and ends with "decisionPointRouteOffset".
     * Reordering the constants reorders the columns.
     */
    public static String getQuery() {
        StringBuilder sb = new StringBuilder();
        RouteInfoHandler$ROUTE_SUMMARY_QUERY[] routeSummaryEnum = values();
        for (int i = 0; i < routeSummaryEnum.length -1; i++) {
            RouteInfoHandler$ROUTE_SUMMARY_QUERY routeSummary = routeSummaryEnum[i];
            sb.append(routeSummary.getName()).append(",");
        }
        sb.append(routeSummaryEnum[routeSummaryEnum.length-1].getName());
        return sb.toString();
    }

    public final static int getLength() {
        return values().length;
    }

    public final String getName() {
        return name;
    }
}
