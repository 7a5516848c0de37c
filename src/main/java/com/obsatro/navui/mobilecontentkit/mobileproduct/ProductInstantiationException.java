package com.obsatro.navui.mobilecontentkit.mobileproduct;

/**
 * Subclass of Exception used when product instantiation fails. 
 *
 */
public class ProductInstantiationException extends Exception {

    /**
     * Builds the exception with the default cause.
     */
    public ProductInstantiationException() {
        // Leaves message and cause unset, so getMessage() returns null.
        super();
    }

    /**
     * Builds the exception with the given message and cause.
     * 
     * @param detailMessage The detailed message.
     * @param throwable The throwable.
     */
    public ProductInstantiationException(final String detailMessage, 
            final Throwable throwable) {
        super(detailMessage, throwable);
    }

    /**
     * Builds the exception with the given message.
     * 
     * @param detailMessage The message.
     */
    public ProductInstantiationException(final String detailMessage) {
        // The form MobileProduct uses for a null or empty id or name.
        super(detailMessage);
    }

    /**
     * Builds the exception with the given cause.
     * 
     * @param throwable The throwable.
     */
    public ProductInstantiationException(final Throwable throwable) {
        // The message becomes the cause's toString(), as Throwable does for a non-null cause.
        super(throwable);
    }

}
