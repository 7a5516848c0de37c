package com.obsatro.navui.sigtaskkit.reflection.handlers;

/**
 * Handles the end of the rows of a query.
 */
public interface LocationInfoQueries$QueryCompletePolicy {
    void queryComplete(LocationInfoQueries$QueryInfo info);
}
