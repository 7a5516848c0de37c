package com.obsatro.navcloud.client;

import com.google.common.base.Preconditions;

import java.net.URL;

/**
 * Thrown on a timeout while accessing a server resource.
 */
public class NavCloudConnectionTimeoutException extends
NavCloudConnectionException {

    private static final long serialVersionUID = 1L;

    /**
     * This is null when the default constructor was used.
     */
    private final URL url;

    /**
     * The default constructor.
     */
    public NavCloudConnectionTimeoutException() {
        super("Timeout accessing server resource.");
        this.url = null;
    }

    /**
     * @param url
     *            The URL whose access timed out.
     */
    public NavCloudConnectionTimeoutException(URL url) {
        // The URL is appended to the message. The superclass then adds a response code and an
        // error code, both -1.
        super("Timeout accessing server resource: "
                + Preconditions.checkNotNull(url));
        this.url = url;
    }
    
    /**
     * @return the url
     */
    public URL getUrl() {
        return url;
    }
}
