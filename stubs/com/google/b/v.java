// Gson's JsonDeserializer (com.google.gson.JsonDeserializer) under the shortened name the code
// uses: Gson calls the real method, which hands on to the one under the shortened types.
package com.google.b;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;

public interface v<T> extends JsonDeserializer<T> {
    T deserialize(w json, Type typeOfT, u context);

    @Override
    default T deserialize(final JsonElement json, final Type typeOfT, final JsonDeserializationContext context) {
        return deserialize(w.of(json), typeOfT, new u(context));
    }
}
