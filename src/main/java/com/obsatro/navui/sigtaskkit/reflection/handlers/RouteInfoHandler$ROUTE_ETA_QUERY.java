/*
 * Lists the three ETA query columns and joins their names, comma-separated, in declaration order.
 * RouteInfoHandler$RouteEtaStaticQuery indexes each result row by these ordinals, so the order
 * must match.
 */
package com.obsatro.navui.sigtaskkit.reflection.handlers;

public enum RouteInfoHandler$ROUTE_ETA_QUERY {
    ROUTE_ETAS("viaPointArrivalTimesUtc"),DESTINATION_ETA("destinationArrivalTimeUtc"),ROAD_BLOCKS("roadBlocks");

    private final String name;
    
    private RouteInfoHandler$ROUTE_ETA_QUERY(String pName) {
        this.name = pName;
    }

    /**
     * Yields "viaPointArrivalTimesUtc,destinationArrivalTimeUtc,roadBlocks", with no trailing
     * comma.
     */
    public static String getQuery() {
        StringBuilder sb = new StringBuilder();
        RouteInfoHandler$ROUTE_ETA_QUERY[] routeObjectsEnum = values();
        for (int i = 0; i < routeObjectsEnum.length -1; i++) {
            RouteInfoHandler$ROUTE_ETA_QUERY routeSummary = routeObjectsEnum[i];
            sb.append(routeSummary.getName()).append(",");
        }
        sb.append(routeObjectsEnum[routeObjectsEnum.length-1].getName());
        return sb.toString();
    }

    public final static int getLength() {
        return values().length;
    }

    public final String getName() {
        return name;
    }
}
