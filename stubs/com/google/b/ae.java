// Gson's JsonSerializer (com.google.gson.JsonSerializer) under the shortened name the code uses:
// Gson calls the real method, which hands on to the one under the shortened types.
package com.google.b;

import com.google.gson.JsonElement;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public interface ae<T> extends JsonSerializer<T> {
    w serialize(T src, Type typeOfSrc, ad context);

    @Override
    default JsonElement serialize(final T src, final Type typeOfSrc, final JsonSerializationContext context) {
        return w.real(serialize(src, typeOfSrc, new ad(context)));
    }
}
