package com.obsatro.navui.sigappkit.controller;

import com.obsatro.navui.input.parser.data.ParsedData;

/**
 * Entry point that starts a location search from parsed input data.
 */
public interface LocationSearchController {

    /**
     * <p>
     * Start point of search action.
     * </p>
     * 
     * @param parsedData
     *            parsedData that would be used for searching
     */
    void search(ParsedData parsedData);

}
