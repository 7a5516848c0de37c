package com.obsatro.navui.taskkit.location;

/**
 * A callback to get notified about the fts indexing status.
 *
 */
public interface FtsIndexing$FtsIndexStatusCallback {

    /**
     * Gives the index status inside the supplied callback.
     * @param mapUri The map URI for which we want to know the status.
     * @param status The index status of the map.
     */
    void onIndexedStatus(String mapUri, FtsIndexing$IndexStatus status);

}
