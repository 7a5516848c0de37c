package com.obsatro.navcloud.client;

/**
 * Thrown during requests if the device is not registered.
 */
public class NavCloudDeviceNotRegisteredException extends
        NavCloudCommunicationException {

    private static final long serialVersionUID = 1L;

    /**
     * Constructor.
     * 
     * @param m
     *            the detail message.
     */
    public NavCloudDeviceNotRegisteredException(String m) {
        // This exception always carries -1 for both the error code and the HTTP response code.
        super(m);
    }
}
