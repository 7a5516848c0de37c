package com.obsatro.navui.mobilecontentkit.lcmsconnector.json;

import com.fasterxml.jackson.core.JsonParser;

import java.io.IOException;

/**
 * Defines interface for a parser of a given Json object. It is expected that each
 * {@link EntityParser} will have its
 * implementations creating a tree to parse nested json objects.
 */
public interface EntityParser<T> {

    /**
     * Parses json stream with given parser.
     * @param parser parser currently being used
     * @return parsed value
     * @throws com.obsatro.navui.mobilecontentkit.lcmsconnector.json.ParseValidationException on parse related error
     * @throws java.io.IOException on IO error of {@link com.fasterxml.jackson.core.JsonParser}
     */
    T parse(final JsonParser parser) throws ParseValidationException, IOException;

}
