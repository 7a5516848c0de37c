/*
 * Unchecked exception thrown when a parsed container reports a data type the license item factory
 * cannot turn into a list item. Its four constructors mirror RuntimeException's.
 */
package com.obsatro.navui.mobileappkit.licenses.factory;

public class IllegalParsedDataTypeException extends RuntimeException {
    public IllegalParsedDataTypeException() {
        super();
    }

    public IllegalParsedDataTypeException(final String message, final Throwable cause) {
        super(message, cause);
    }

    public IllegalParsedDataTypeException(final String message) {
        super(message);
    }

    public IllegalParsedDataTypeException(final Throwable cause) {
        super(cause);
    }
}
