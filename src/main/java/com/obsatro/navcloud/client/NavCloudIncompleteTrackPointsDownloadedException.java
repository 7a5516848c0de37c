package com.obsatro.navcloud.client;

/**
 * Thrown when the data downloaded for a track is incomplete.
 */
public class NavCloudIncompleteTrackPointsDownloadedException extends NavCloudCommunicationException {

    private static final long serialVersionUID = 1L;

    /**
     * Constructor.
     * 
     * @param m
     *            the detail message.
     */
    public NavCloudIncompleteTrackPointsDownloadedException(String m) {
        // The error code and the HTTP response code both stay -1.
        super(m);
    }
}
