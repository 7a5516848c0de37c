// Gson's JsonDeserializationContext (com.google.gson.JsonDeserializationContext) under the
// shortened name the code uses; hands on to the context Gson gives.
package com.google.b;

import com.google.gson.JsonDeserializationContext;

import java.lang.reflect.Type;

public final class u {
    private final JsonDeserializationContext context;

    u(final JsonDeserializationContext context) {
        this.context = context;
    }

    /** deserialize(json, typeOfT) */
    public <T> T a(final w json, final Type typeOfT) {
        return context.deserialize(w.real(json), typeOfT);
    }
}
