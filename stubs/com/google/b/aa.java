// Gson's JsonParseException (com.google.gson.JsonParseException) under the shortened name the code
// uses.
package com.google.b;

import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;

public class aa extends JsonParseException {
    private static final long serialVersionUID = 1L;

    public aa(final String message) {
        super(message);
    }

    aa(final String message, final Throwable cause) {
        super(message, cause);
    }

    /** A real Gson exception under the shortened names: a syntax error becomes af. */
    static aa of(final JsonParseException e) {
        if (e instanceof aa) {
            return (aa) e;
        }
        if (e instanceof JsonSyntaxException) {
            return new af(e.getMessage(), e);
        }
        return new aa(e.getMessage(), e);
    }
}
