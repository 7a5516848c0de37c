package com.obsatro.navui.mobilesearchkit.imagegenerator;

/**
 * Default generic exception thrown by image generators.
 *
 */
public class ImageGeneratorException extends Exception {

    /**
     * Create an exception.<br>
     */
    public ImageGeneratorException() {
        super();
    }

    /**
     * Create an exception includiing an embedded exception.<br>
     */
    public ImageGeneratorException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * Create an exception including a message.<br>
     */
    public ImageGeneratorException(String message) {
        super(message);
    }

    /**
     * Create an exception including an embedded exception.<br>
     */
    public ImageGeneratorException(Throwable cause) {
        // With only a cause, Throwable sets the message to the cause's toString(), or to null when
        // the cause is null.
        super(cause);
    }
}
