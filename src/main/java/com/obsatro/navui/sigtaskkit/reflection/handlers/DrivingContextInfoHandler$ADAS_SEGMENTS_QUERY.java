/*
 * Lists the two attribute columns requested by the ADAS segments query. getQuery joins their names
 * with commas in declaration order, giving "distance,maxLegalSpeed", so each constant's ordinal is
 * its column index in a result row.
 */
package com.obsatro.navui.sigtaskkit.reflection.handlers;

public enum DrivingContextInfoHandler$ADAS_SEGMENTS_QUERY {
    DISTANCE("distance"),
    SPEED_LIMIT("maxLegalSpeed");

    private final String queryName;

    private DrivingContextInfoHandler$ADAS_SEGMENTS_QUERY(String name) {
        queryName = name;
    }

    public static String getQuery() {
        StringBuilder query = new StringBuilder();

        for (int i = 0; i < values().length; i++) {
            query.append(values()[i].queryName);
            if (i + 1 < values().length) {
                query.append(",");
            }
        }
        return query.toString();
    }

    public static int getLength() {
        return values().length;
    }



    public final String getParamName() {
        return queryName;
    }
}
