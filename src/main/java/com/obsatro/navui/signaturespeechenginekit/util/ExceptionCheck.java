package com.obsatro.navui.signaturespeechenginekit.util;

/**
 * Utility class for exceptions checks to standardise its use with respect to parameters.
 */
public class ExceptionCheck {


    /**
     * Checks if an object has been set. A null reference will trigger an exception.
     *
     * @param object The parameter to be checked.
     * @param message The name of the parameter (object itself or property/type).
     * @param prefix The message of the exception.
     */
    public static void forNull(Object object, String message, String prefix) {
        // Returns normally for any non-null object. A null throws IllegalArgumentException with
        // prefix as its message.
        if (object == null) {
            throw new IllegalArgumentException(prefix);
        }
    }
}
