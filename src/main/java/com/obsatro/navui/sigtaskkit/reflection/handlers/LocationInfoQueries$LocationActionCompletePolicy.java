package com.obsatro.navui.sigtaskkit.reflection.handlers;

/**
 * Handles the completion of an action on a location, such as adding or updating it.
 */
public interface LocationInfoQueries$LocationActionCompletePolicy {
    void locationActionComplete(Long handle, LocationInfoQueries$QueryInfo info, int result);
}
