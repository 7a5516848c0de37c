package com.obsatro.navcloud.client.android;

import com.obsatro.navcloud.client.NavCloudException;

/**
 * Exception indicating the NavCloudStorage prerequisites are not met or the current storage is not available.
 */
public class NavCloudStorageUnavailableException extends NavCloudException {

    /**
     * Create a new instance of this Exception.
     *
     * @param message
     *            message describing this exception
     */
    public NavCloudStorageUnavailableException(final String message) {
        // Only a message is passed on, and this exception never carries a cause.
        super(message);
    }

}
