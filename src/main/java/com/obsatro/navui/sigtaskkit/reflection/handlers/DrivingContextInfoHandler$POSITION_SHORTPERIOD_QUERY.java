/*
 * Names the nineteen attribute columns of the per-second position query. getQuery joins them with
 * commas in declaration order, and PositionShortPeriodQuery indexes each result row by these
 * ordinals. Reordering or inserting a constant therefore changes both the request and the reading
 * together, while getLength feeds the shape check.
 */
package com.obsatro.navui.sigtaskkit.reflection.handlers;

public enum DrivingContextInfoHandler$POSITION_SHORTPERIOD_QUERY {
    SPEED("speed"),
    STREET_NAME("streetName"),
    HEADING("heading"),
    COUNTRY_NAME("countryName"),
    COUNTRY_CODE("countryCode"),
    POSITION_TYPE("positionType"),
    REALTIME_POSITION_TYPE("realTimePositionType"),
    COORDINATE("wgs84CoordinatePair"),
    ABLE_TO_NAVIGATE("ableToNavigate"),
    ROAD_NUMBER("roadNumbers"),
    UTC_TIME("UTCTime"),
    TIME_ZONE("timeZone"),
    SPEED_LIMIT("maxLegalSpeed"),
    STATE_CODE("stateCode"),
    FAMILIAR_NAME("familiarName"),
    TOLL_ROAD("tollRoad"),
    FORM_OF_WAY("formOfWay"),
    IN_TUNNEL("inTunnel"),
    CLOCK_VALIDITY("clockStatus");

    private final String queryName;

    DrivingContextInfoHandler$POSITION_SHORTPERIOD_QUERY(String name) {
        queryName = name;
    }

    public static String getQuery() {
        StringBuilder query = new StringBuilder();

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
