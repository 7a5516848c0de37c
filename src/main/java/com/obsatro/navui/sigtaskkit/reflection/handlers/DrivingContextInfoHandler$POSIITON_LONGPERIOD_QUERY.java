/*
 * Names four attribute columns (country name, country code, time zone and state code). getQuery
 * joins them into a comma-separated select list, and ordinal() gives each column's index in a
 * result row.
 */
package com.obsatro.navui.sigtaskkit.reflection.handlers;

public enum DrivingContextInfoHandler$POSIITON_LONGPERIOD_QUERY {
    COUNTRY_NAME("countryName"),
    COUNTRY_CODE("countryCode"),
    TIME_ZONE("timeZone"),
    STATE_CODE("stateCode");

    private final String queryName;

    DrivingContextInfoHandler$POSIITON_LONGPERIOD_QUERY(String name) {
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
