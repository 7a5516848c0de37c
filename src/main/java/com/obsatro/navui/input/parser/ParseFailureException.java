/*
 * Checked exception for a failed parse, holding only a message and an optional cause, with no
 * closest-query suggestion like ParseException.
 */
package com.obsatro.navui.input.parser;

/**
 * Exception thrown when parsing fails.
 * 
 */
public class ParseFailureException extends Exception {

    public ParseFailureException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public ParseFailureException(String detailMessage) {
        super(detailMessage);
    }
}
