// Gson's JsonParser (com.google.gson.JsonParser) under the shortened name the code uses; hands on to
// it.
package com.google.b;

import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.io.Reader;

public final class ab {
    /** parse(json) */
    public w a(final Reader json) {
        try {
            return w.of(JsonParser.parseReader(json));
        } catch (final JsonParseException e) {
            throw aa.of(e);
        }
    }
}
