/*
 * Parses a JSON array by handing each element to an element parser and collecting the results in
 * order. The parser must sit on START_ARRAY. Each loop step advances to the element's first token
 * before delegating, so the element parser must consume its whole element. isElementValid filters
 * results and keeps all of them by default.
 */
package com.obsatro.navui.mobilecontentkit.lcmsconnector.json;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.google.common.base.Preconditions;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

public class ArrayParser<T> implements EntityParser<List<T>> {

    private final EntityParser<T> elementParser;

    public ArrayParser(final EntityParser<T> elementParser) {
        Preconditions.checkNotNull(elementParser);
        this.elementParser = elementParser;
    }

    @Override
    public List<T> parse(final JsonParser parser) throws ParseValidationException, IOException {
        if (parser.currentToken() != JsonToken.START_ARRAY) {
            throw new ParseValidationException("Called StringArrayParser.parse() on invalid element");
        }
        final List<T> strings = new LinkedList<T>();
        // An empty array yields an empty list; on return the parser sits on END_ARRAY.
        while (parser.nextToken() != JsonToken.END_ARRAY) {
            final T element = elementParser.parse(parser);
            if (isElementValid(element)) {
                strings.add(element);
            }
        }
        return strings;
    }

    /**
     * Default filter keeping every element; a subclass can override it to drop elements, for
     * example nulls returned by the element parser.
     */
    public boolean isElementValid(final T element) {
        return true;
    }
}
