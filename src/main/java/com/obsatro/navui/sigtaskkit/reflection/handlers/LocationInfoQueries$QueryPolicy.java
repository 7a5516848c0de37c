package com.obsatro.navui.sigtaskkit.reflection.handlers;

import com.obsatro.reflection2.iLocationInfo.iLocationInfo$TiLocationInfoAttributeValue;

/**
 * Handles the rows of a query.
 */
public interface LocationInfoQueries$QueryPolicy {

    /**
     * @param values The values of the row, one per query attribute.
     * @return True when no more rows are wanted.
     */
    boolean queryRow(iLocationInfo$TiLocationInfoAttributeValue[] values, LocationInfoQueries$QueryInfo info);
}
