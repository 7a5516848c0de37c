/*
 * Names the three instruction trigger message attributes that are requested in a route info query.
 * getQuery joins them comma-separated in declaration order, and getLength gives the attribute
 * count.
 */
package com.obsatro.navui.sigtaskkit.reflection.handlers;

public enum RouteInfoHandler$INSTRUCTION_TRIGGERS_QUERY {
    EARLY_WARNING_MESSAGE("earlyWarningMessage"),
    MAIN_MESSAGE("mainMessage"),
    CONFIRMATION_MESSAGE("confirmationMessage");

    private final String queryName;

    private RouteInfoHandler$INSTRUCTION_TRIGGERS_QUERY(final String queryName) {
        this.queryName = queryName;
    }

    /**
     * Produces "earlyWarningMessage,mainMessage,confirmationMessage". The order must match the
     * positions at which the returned values are read.
     */
    public static String getQuery() {
        final StringBuilder builder = new StringBuilder();
        final RouteInfoHandler$INSTRUCTION_TRIGGERS_QUERY[] querys = RouteInfoHandler$INSTRUCTION_TRIGGERS_QUERY.values();
        for (int i = 0; i < querys.length - 1; i++) {
            builder.append(querys[i].queryName);
            builder.append(",");
        }
        builder.append(querys[querys.length - 1].queryName);
        return builder.toString();
    }

    /**
     * Returns 3, one entry for each declared constant.
     */
    public static int getLength() {
        return RouteInfoHandler$INSTRUCTION_TRIGGERS_QUERY.values().length;
    }
}
