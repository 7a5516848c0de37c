// Gson's JsonSyntaxException (com.google.gson.JsonSyntaxException) under the shortened name the
// code uses.
package com.google.b;

public final class af extends aa {
    private static final long serialVersionUID = 1L;

    af(final String message, final Throwable cause) {
        super(message, cause);
    }
}
