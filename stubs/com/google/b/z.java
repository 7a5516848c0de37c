// Gson's JsonObject (com.google.gson.JsonObject) under the shortened name the code uses; hands on
// to it.
package com.google.b;

import com.google.gson.JsonObject;

public final class z extends w {
    public z() {
        this(new JsonObject());
    }

    z(final JsonObject object) {
        super(object);
    }

    private JsonObject object() {
        return (JsonObject) element;
    }

    /** add(property, value) */
    public void a(final String property, final w value) {
        object().add(property, real(value));
    }

    /** addProperty(property, value) */
    public void a(final String property, final String value) {
        object().addProperty(property, value);
    }

    /** has(memberName) */
    public boolean a(final String memberName) {
        return object().has(memberName);
    }

    /** get(memberName) */
    public w b(final String memberName) {
        return of(object().get(memberName));
    }

    /** getAsJsonObject(memberName) */
    public z c(final String memberName) {
        final JsonObject member = object().getAsJsonObject(memberName);
        return member == null ? null : new z(member);
    }
}
