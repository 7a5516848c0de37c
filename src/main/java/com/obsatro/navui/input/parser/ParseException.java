package com.obsatro.navui.input.parser;

/**
 * Exception thrown when parsing fails.
 */
public class ParseException extends Exception {

    /**
     * Both constructors overwrite this default with their argument.
     */
    private String closestQuery = "";

    public ParseException(final String detailMessage, final String closestQuery) {
        super(detailMessage);

        this.closestQuery = closestQuery;
    }

    public ParseException(final String detailMessage, final String closestQuery, final Throwable throwable) {
        super(detailMessage, throwable);

        this.closestQuery = closestQuery;
    }

    /**
     * Returns the closest query proposition, empty string if there is none.
     */
    public String getClosestQuery() {
        return closestQuery;
    }

    @Override
    public String getMessage() {
        // Every message carries the proposition, even when it is empty.
        return super.getMessage() + " ClosestQuery proposition is " + closestQuery;
    }
}
