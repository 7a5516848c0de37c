/*
 * Names the four lane guidance columns and joins them into a select string in declaration order.
 * RouteInfoHandler$LaneGuidanceStaticQuery reads each result row by these ordinals, so reordering
 * the constants changes both the query and how rows are decoded.
 */
package com.obsatro.navui.sigtaskkit.reflection.handlers;

public enum RouteInfoHandler$LANE_GUIDANCE_QUERY {
    LANEINDEX("laneIndex"),
    DIRECTIONS("directions"),
    DIRECTIONS_TO_FOLLOW("directionToFollow"),
    DIVIDER("divider");

    private final String queryName;

    /**
     * Constructor of the {@link RouteInfoHandler$LANE_GUIDANCE_QUERY } enumeration. <BR>
     * 
     * @param name
     *            input parameter
     */
    private RouteInfoHandler$LANE_GUIDANCE_QUERY(final String name) {
        this.queryName = name;
    }

    public static String getQuery() {
        StringBuilder sb = new StringBuilder();
        RouteInfoHandler$LANE_GUIDANCE_QUERY[] laneGuidanceEnum = values();
        // All names but the last get a trailing comma and the last is appended alone, giving
        // "laneIndex,directions,directionToFollow,divider".
        for (int i = 0; i < laneGuidanceEnum.length - 1; i++) {
            RouteInfoHandler$LANE_GUIDANCE_QUERY laneGuidance = laneGuidanceEnum[i];
            sb.append(laneGuidance.queryName).append(",");
        }
        sb.append(laneGuidanceEnum[laneGuidanceEnum.length - 1].queryName);
        return sb.toString();
    }
    
    public final static int getLength() {
        return values().length;
    }

    /**
     * Gets the name .<BR>
     * 
     * @return the name
     */
    public final String getName() {
        return queryName;
    }
}
