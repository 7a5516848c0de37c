package com.obsatro.navcloud.client;

/**
 * Exception thrown when fetching a profile from NavCloud results in an error.
 */
public class NavCloudFetchProfileException extends
        NavCloudCommunicationException {

    private static final long serialVersionUID = 1L;

    /**
     * Constructor.
     * 
     * @param m
     *            the detail message.
     */
    public NavCloudFetchProfileException(String m) {
        // The error code and the HTTP response code both stay -1.
        super(m);
    }
}
