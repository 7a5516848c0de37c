// Gson's JsonElement (com.google.gson.JsonElement) under the shortened name the code uses; each
// instance hands on to a real JsonElement.
package com.google.b;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

public abstract class w {
    final JsonElement element;

    w(final JsonElement element) {
        this.element = element;
    }

    /** The element seen under the shortened names; null stays null. */
    static w of(final JsonElement element) {
        if (element == null) {
            return null;
        }
        if (element.isJsonObject()) {
            return new z((JsonObject) element);
        }
        if (element.isJsonArray()) {
            return new t((JsonArray) element);
        }
        if (element.isJsonPrimitive()) {
            return new ac((JsonPrimitive) element);
        }
        return new Null(element);
    }

    static JsonElement real(final w element) {
        return element == null ? null : element.element;
    }

    /** getAsJsonObject() */
    public z g() {
        return new z(element.getAsJsonObject());
    }

    /** getAsJsonArray() */
    public t h() {
        return new t(element.getAsJsonArray());
    }

    /** getAsString() */
    public String b() {
        return element.getAsString();
    }

    /** getAsInt() */
    public int e() {
        return element.getAsInt();
    }

    @Override
    public boolean equals(final Object object) {
        return object instanceof w && element.equals(((w) object).element);
    }

    @Override
    public int hashCode() {
        return element.hashCode();
    }

    @Override
    public String toString() {
        return element.toString();
    }

    /** JsonNull */
    private static final class Null extends w {
        Null(final JsonElement element) {
            super(element);
        }
    }
}
