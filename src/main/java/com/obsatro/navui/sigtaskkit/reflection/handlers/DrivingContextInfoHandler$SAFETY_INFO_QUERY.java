/*
 * Names the eleven safety info columns in result order. getQuery joins them into the
 * comma-separated select list, and DrivingContextSafetyInfoQuery reads each row by these ordinals,
 * with DISTANCE_TO_START also serving as its ordering column.
 */
package com.obsatro.navui.sigtaskkit.reflection.handlers;

public enum DrivingContextInfoHandler$SAFETY_INFO_QUERY {
    TYPE("type"),
    ON_ACTIVE_ROUTE("onActiveRoute"),
    MAX_LEGAL_SPEED("maxLegalSpeed"),
    DISTANCE_TO_START("distanceToStart"),
    DISTANCE_TO_END("distanceToEnd"),
    START_LOCATION("wgs84StartCoordinatePair"),
    END_LOCATION("wgs84EndCoordinatePair"),
    WARNING_DISTANCE("warningDistance"),
    CURRENT_ZONE_AVERAGE_SPEED("currentZoneAverageSpeed"),
    HEADING("heading"),
    CONFIDENCE("confidenceOfExistence");

    private final String queryName;

    private DrivingContextInfoHandler$SAFETY_INFO_QUERY(String name) {
        queryName = name;
    }

    public static String getQuery() {
        StringBuilder query = new StringBuilder();

        // Every name but the last gets a trailing comma, so the list has no leading or trailing
        // separator.
        for (int i = 0; i < values().length - 1; i++) {
            query.append(values()[i].queryName);
            query.append(",");
        }

        query.append(values()[values().length - 1].queryName);
        return query.toString();
    }

    public static int getLength() {
        return values().length;
    }


    public final String getParamName() {
        return queryName;
    }
}
