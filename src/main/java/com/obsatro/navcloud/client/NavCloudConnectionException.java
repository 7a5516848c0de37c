package com.obsatro.navcloud.client;

/**
 * Exception thrown if a connection fails when trying to connect to NavCloud.
 */
public class NavCloudConnectionException extends
NavCloudCommunicationException {

    private static final long serialVersionUID = 1L;

    /**
     * Constructor.
     * 
     * @param m
     *            the detail message.
     */
    public NavCloudConnectionException(String m) {
        super(m);
    }

    /**
     * As in the superclass, the int here becomes the HTTP response code, not the error code.
     */
    NavCloudConnectionException(String m, int errorcode) {
        super(m, errorcode);
    }

    NavCloudConnectionException(String m, int errorCode, int responseCode) {
        super(m, errorCode, responseCode);
    }
}
