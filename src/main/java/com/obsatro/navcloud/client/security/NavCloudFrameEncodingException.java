package com.obsatro.navcloud.client.security;

/**
 * Wrapper for all possible problems during encoding/decoding of frame.
 *
 */
public class NavCloudFrameEncodingException extends Exception {

    /**
     * Serial version id.
     */
    static final long serialVersionUID = 1L;

    /**
     * Constructor.
     */
    public NavCloudFrameEncodingException() {
        // Same fixed message, with a null cause.
        this(null);
    }

    /**
     * Constructor.
     * @param cause
     *          cause of error.
     */
    public NavCloudFrameEncodingException(final Throwable cause) {
        // The message is always the same, so details of the failure are only available through the
        // cause.
        super("Unable to encode/decode data.", cause);
    }

}
