package com.obsatro.navcloud.client;

/**
 * Exception thrown when trying to stream responses from NavCloud and failing.
 */
public class NavCloudStreamingException extends RuntimeException {

    /**
     * This does not extend NavCloudException, so handlers for NavCloudException do not catch it.
     * Its message is taken from the root cause.
     */
    public NavCloudStreamingException(final Throwable rootCause) {
        super(rootCause);
    }
}
