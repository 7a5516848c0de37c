package com.obsatro.navui.contentdownloader.library.wrappers;

import java.io.IOException;

/**
 * Exception thrown by the wrapper implementations to indicate that is wrapping has been shut down.
 */
public class WrapperClosedException extends IOException {

    /**
     * Instantiates a new WrapperClosed exception.
     */
    public WrapperClosedException() {
    }

    /**
     * Instantiates a new WrapperClosed exception with a custom message and cause.
     * @param s         the custom message.
     * @param throwable the cause of the message.
     */
    public WrapperClosedException(final String s, final Throwable throwable) {
        // As an IOException subclass, this is handled by the same catch blocks as other I/O
        // failures, such as those in the wrappers' run methods.
        super(s, throwable);
    }

    /**
     * Instantiates a new WrapperClosed exception with a custom message.
     * @param s the custom message.
     */
    public WrapperClosedException(final String s) {
        super(s);
    }

    /**
     * Instantiates a new WrapperClosed exception with a cause.
     * @param throwable the cause of the message.
     */
    public WrapperClosedException(final Throwable throwable) {
        super(throwable);
    }
}
