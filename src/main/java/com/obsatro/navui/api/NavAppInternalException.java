package com.obsatro.navui.api;

/**
 * A failure inside the API machinery itself: a malformed request, or a type or method the request
 * names that does not exist. Unchecked, so it passes through the reflective calls.
 */
public class NavAppInternalException extends RuntimeException {

    public NavAppInternalException(final String message) {
        super(message);
    }

    public NavAppInternalException(final String message, final Throwable cause) {
        super(message, cause);
    }

    public NavAppInternalException(final Throwable cause) {
        super(cause);
    }
}
