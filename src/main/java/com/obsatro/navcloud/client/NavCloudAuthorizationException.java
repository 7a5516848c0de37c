package com.obsatro.navcloud.client;

/**
 * Thrown if the user is not authorized to access the requested resource.
 */
public class NavCloudAuthorizationException extends
NavCloudCommunicationException {

    private static final long serialVersionUID = 1L;

    /**
     * Constructor.
     * 
     * @param m
     *            the detail message.
     */
    public NavCloudAuthorizationException(String m) {
        // With only a message, the superclass sets both the error code and the HTTP response code
        // to -1.
        super(m);
    }

    /**
     * Constructor.
     * 
     * @param m
     *            the detail message.
     * @param errorCode
     *            The error code passed with the response.
     * @param responseCode
     *            The related HTTP response code.
     */
    public NavCloudAuthorizationException(String m, int errorCode,
            int responseCode) {
        super(m, errorCode, responseCode);
    }
}
