// Gson (com.google.gson.Gson) under the shortened name the code uses; hands on to it. Gson's parse
// errors come out under the shortened exception names.
package com.google.b;

import com.google.b.d.a_2;
import com.google.b.d.d;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public final class k {
    private final Gson gson;

    public k() {
        this(new Gson());
    }

    k(final Gson gson) {
        this.gson = gson;
    }

    /** fromJson(json, classOfT) */
    public <T> T a(final String json, final Class<T> classOfT) {
        try {
            return gson.fromJson(json, classOfT);
        } catch (final JsonParseException e) {
            throw aa.of(e);
        }
    }

    /** fromJson(json, classOfT) */
    public <T> T a(final w json, final Class<T> classOfT) {
        try {
            return gson.fromJson(w.real(json), classOfT);
        } catch (final JsonParseException e) {
            throw aa.of(e);
        }
    }

    /** fromJson(json, typeOfT) */
    public <T> T a(final w json, final Type typeOfT) {
        try {
            return gson.fromJson(w.real(json), typeOfT);
        } catch (final JsonParseException e) {
            throw aa.of(e);
        }
    }

    /** fromJson(reader, classOfT); a JSON tree when classOfT is the element type */
    @SuppressWarnings("unchecked")
    public <T> T a(final a_2 reader, final Class<T> classOfT) {
        try {
            if (w.class.isAssignableFrom(classOfT)) {
                return (T) w.of(gson.fromJson(reader.reader, JsonElement.class));
            }
            return gson.fromJson(reader.reader, classOfT);
        } catch (final JsonParseException e) {
            throw aa.of(e);
        }
    }

    /** toJson(jsonElement) */
    public String a(final w jsonElement) {
        return gson.toJson(w.real(jsonElement));
    }

    /** toJson(src) */
    public String b(final Object src) {
        return gson.toJson(src);
    }

    /** toJson(jsonElement, writer) */
    public void a(final w jsonElement, final d writer) {
        try {
            gson.toJson(w.real(jsonElement), writer.writer);
        } catch (final JsonParseException e) {
            throw aa.of(e);
        }
    }
}
