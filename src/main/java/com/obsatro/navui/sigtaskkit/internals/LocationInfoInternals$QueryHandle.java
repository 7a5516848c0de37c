package com.obsatro.navui.sigtaskkit.internals;

/**
 * Handle of a location information query.
 */
public interface LocationInfoInternals$QueryHandle {
    /**
     * The caller pulls each further page through getNextPage; closeQuery ends the query this
     * handle belongs to.
     */
    void closeQuery();
    void getNextPage();
}
