package com.obsatro.navui.keys;

/**
 * Thrown when a key can't be generated.
 */
public class KeyGenerationException extends Exception {

    private static final long serialVersionUID = 1L;

    public KeyGenerationException(final String message, final Throwable cause) {
        super(message, cause);
    }
}
