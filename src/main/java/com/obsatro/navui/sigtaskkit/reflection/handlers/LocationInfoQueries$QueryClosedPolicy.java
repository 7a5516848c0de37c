package com.obsatro.navui.sigtaskkit.reflection.handlers;

/**
 * Handles the closing of a query before its rows were complete.
 */
public interface LocationInfoQueries$QueryClosedPolicy {
    void queryClosed(LocationInfoQueries$QueryInfo info);
}
