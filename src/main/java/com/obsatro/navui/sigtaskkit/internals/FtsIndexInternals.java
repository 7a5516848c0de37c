package com.obsatro.navui.sigtaskkit.internals;

import com.obsatro.navui.taskkit.location.FtsIndexing$FtsIndexListener;
import com.obsatro.navui.taskkit.location.FtsIndexing$FtsIndexStatusCallback;

/**
 * A created session does nothing until start() is called on it; getIndexingStatus reports through
 * its callback rather than returning a value.
 */
public interface FtsIndexInternals extends Internal {

    /**
     * Requests an indexing session of the specified URI.
     *
     * @param uri The location to index
     * @param listener A listener to keep track of the indexing session.
     * @return Created indexing session
     */
    public FtsIndexInternals$FtsIndexingSession createIndexingSession(final String uri, final FtsIndexing$FtsIndexListener listener);

    /**
     * Determines the current indexing status of the specified URI.
     *
     * @param uri The location to check indexing status for
     * @param resultAction The action to be performed when the indexing status is determined.
     */
    public void getIndexingStatus(final String uri, final FtsIndexing$FtsIndexStatusCallback resultAction);
}
