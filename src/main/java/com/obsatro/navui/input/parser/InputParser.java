package com.obsatro.navui.input.parser;

import com.obsatro.navui.input.parser.data.ParseResult;

/**
 * Common interface for all parsers.
 *
 *
 * @param <T>
 * - type of input parameter.
 */
public interface InputParser<T> {

    /**
     * Check if the input can be processed by this parser.
     *
     * @param input
     * - data to be parsed.
     * @return true if this parser can process the parameter.
     */
    boolean accept(final T input);

    /**
     * Parse input parameter and return result.
     *
     * @param input
     * - data to be parsed.
     * @return the result of parsing the input.
     */
    ParseResult parse(final T input);
}
