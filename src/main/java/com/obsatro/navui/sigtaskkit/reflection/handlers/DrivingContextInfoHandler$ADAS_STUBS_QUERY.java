/*
 * Names the twelve attribute columns selected by the freeway exit query, in the order that result
 * rows carry them, so ordinal() indexes a column.
 */
package com.obsatro.navui.sigtaskkit.reflection.handlers;

public enum DrivingContextInfoHandler$ADAS_STUBS_QUERY {
    OFFSET_ON_PATH("offsetOnPath"),
    FUNCTION_CLASS("functionalClass"),
    FORM_OF_WAY("formOfWay"),
    PROBABILITY("probability"),
    TURN_ANGLE("turnAngle"),
    ON_ACTIVE_ROUTE("onActiveRoute"),
    STREET_NAME("streetName"),
    ROAD_NUMBER("roadNumbers"),
    EXIT_NAMES("exitNames"),
    EXIT_NUMBER("exitNumbers"),
    SIGNPOST_TEXT("signpostText"),
    COORDINATE("wgs84CoordinatePair");

    private final String queryName;

    private DrivingContextInfoHandler$ADAS_STUBS_QUERY(String name) {
        queryName = name;
    }

    public static String getQuery() {
        StringBuilder query = new StringBuilder();

        // Every name but the last is appended with a trailing comma, and the last is appended
        // bare, e.g. "offsetOnPath,functionalClass,...,wgs84CoordinatePair". values()[length-1]
        // requires the enum to keep at least one constant.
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
