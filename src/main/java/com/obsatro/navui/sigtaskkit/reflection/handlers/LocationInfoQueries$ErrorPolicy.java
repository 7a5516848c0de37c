package com.obsatro.navui.sigtaskkit.reflection.handlers;

/**
 * Handles the failure of a query.
 */
public interface LocationInfoQueries$ErrorPolicy {
    void error(int errorCode);
}
