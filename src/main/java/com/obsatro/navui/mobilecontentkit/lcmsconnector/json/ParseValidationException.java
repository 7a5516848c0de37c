/*
 * Checked exception used by the JSON parsers when input breaks their expectations, such as a wrong
 * start token, a repeated key or a missing required key.
 */
package com.obsatro.navui.mobilecontentkit.lcmsconnector.json;

public class ParseValidationException extends Exception {

    public ParseValidationException() {
        super();
    }

    public ParseValidationException(final String message, final Throwable cause) {
        super(message, cause);
    }

    public ParseValidationException(final String detailMessage) {
        super(detailMessage);
    }

    public ParseValidationException(final Throwable cause) {
        super(cause);
    }
}
