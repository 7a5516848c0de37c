// Guava's TypeToken (com.google.common.reflect.TypeToken) under the shortened name the code uses;
// hands on to it.
package com.google.a.j;

import com.google.common.reflect.TypeToken;

import java.lang.reflect.Type;

public final class h {
    private final TypeToken<?> token;

    private h(final TypeToken<?> token) {
        this.token = token;
    }

    /** of(type) */
    public static h a(final Type type) {
        return new h(TypeToken.of(type));
    }

    /** getSupertype(superclass) */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public h a(final Class<?> superclass) {
        return new h(((TypeToken) token).getSupertype((Class) superclass));
    }

    /** getType() */
    public Type c() {
        return token.getType();
    }
}
