package com.obsatro.navui.sigtaskkit.internals;

import com.obsatro.navui.sigtaskkit.managers.LocationInfoManagerImpl$SearchLoggingManager$SearchLogSession;

/**
 * Internal interface for writing POI Search logs to the native layer.
 */
public interface SearchLoggingInternals extends Internal {

    /**
     * @param session The session to be written.
     */
    void writePoiLog(LocationInfoManagerImpl$SearchLoggingManager$SearchLogSession session);
}
