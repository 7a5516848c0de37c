package com.obsatro.navui.taskkit.location;

/**
 * Listener to keep track of indexing for a map.
 */
public interface FtsIndexing$FtsIndexListener {

    /**
     * 0..100
     * @param mapUri the URI of the map.
     * @param percentComplete 0 to 100.
     */
    public void onIndexingProgress(final String mapUri, final int percentComplete);

    /**
     *
     * @param mapUri the URI of the finished map.
     * @param indexStatus The index status of the mapUri this does not have to be COMPLETE.
     */
    public void onIndexingComplete(final String mapUri, final FtsIndexing$IndexStatus indexStatus);

    /**
     * All indexing complete for the ones that were started.
     */
    public void onAllIndexingComplete();

    /**
     * Send information about an overall indexing error.
     * @param errorDetails the details of the error message.
     */
    public void onIndexingError(String errorDetails);

}
