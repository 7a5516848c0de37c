// Gson's JsonSerializationContext (com.google.gson.JsonSerializationContext) under the shortened
// name the code uses; hands on to the context Gson gives.
package com.google.b;

import com.google.gson.JsonSerializationContext;

public final class ad {
    private final JsonSerializationContext context;

    ad(final JsonSerializationContext context) {
        this.context = context;
    }

    /** serialize(src) */
    public w a(final Object src) {
        return w.of(context.serialize(src));
    }
}
