package com.obsatro.navui.input.parser.data;

import android.net.Uri;

/**
 * It wraps the ParsedData.
 * <p>
 * It is used to return parse result and to mark if the result is synchronous or
 * asynchronous.
 *
 *
 *
 */
public interface ParseResult {

    /**
     * Checks if the data was parsed synchronously or asynchronously.
     *
     * @return true if the data was parsed asynchronously, false otherwise.
     */
    boolean isAsynchronous();

    /**
     * Get action that should be performed upon search result.
     *
     * @return the action uri.
     */
    Uri getAction();

    /**
     * Get search result.
     *
     * @return data parsed from input data.
     */
    ParsedData getParsedData();
}
