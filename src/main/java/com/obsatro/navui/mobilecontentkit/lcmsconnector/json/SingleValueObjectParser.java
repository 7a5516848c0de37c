/*
 * Extracts the value of one named field from a JSON object, handing that value to a nested parser
 * and skipping all other fields. Unlike ObjectParser it does not check the current token. It
 * assumes the parser sits on START_OBJECT, so that the first advance reaches a field name.
 */
package com.obsatro.navui.mobilecontentkit.lcmsconnector.json;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.obsatro.navui.util.Log;

import java.io.IOException;

public class SingleValueObjectParser<T> implements EntityParser<T> {

    private final EntityParser<T> valueParser;
    private final String key;

    public SingleValueObjectParser(final String key, final EntityParser<T> valueParser) {
        this.key = key;
        this.valueParser = valueParser;
    }

    @Override
    public T parse(final JsonParser parser) throws ParseValidationException, IOException {
        boolean foundValue = false;
        T value = null;
        // If the key appears more than once, each occurrence is parsed and the last value wins.
        while (parser.nextToken() != JsonToken.END_OBJECT) {
            final String curName = parser.currentName();
            // Moves onto the field's value, so the value parser or skipChildren starts on the
            // value's first token.
            parser.nextToken();
            if (key.equals(curName)) {
                foundValue = true;
                value = valueParser.parse(parser);
            } else {
                if (Log.debugEnabled) {
                    new StringBuilder().append("Unknown key encountered: ").append(curName).append(". Skipping children");
                }
                parser.skipChildren();
            }
        }
        // The flag, not a null check, decides this, so a value parser returning null still counts
        // as found; for example, {"a":1} with key "b" throws here.
        if (!foundValue) {
            throw new ParseValidationException("Could not find required key: " + key + " in response");
        }
        return value;
    }
}
