package com.obsatro.navcloud.client;

/**
 * Runtime exception that can be thrown from NavCloudClient.
 * @see NavCloudCommunicationException
 * @see NavCloudIncompleteTrackPointsDownloadedException
 */
public class NavCloudException extends RuntimeException {

    /**
     * This extends RuntimeException, so callers are not required to declare or catch it.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Constructor.
     * 
     * @param m
     *            the detail message.
     */
    public NavCloudException(String m) {
        super(m);
    }
}
