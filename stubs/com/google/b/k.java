// Gson (com.google.gson.Gson) under the shortened name the code uses; hands on to it. Gson's parse
// errors come out under the shortened exception names.
package com.google.b;

import com.google.b.d.a_2;
import com.google.b.d.d;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Type;

public final class k {
    private final Gson gson;

    public k() {
        this(withTrees(new GsonBuilder()).create());
    }

    private static final TypeAdapter<JsonElement> TREE = new Gson().getAdapter(JsonElement.class);

    /**
     * The JSON trees under their shortened names (w and its kinds) are written and read as the
     * trees they stand for, as Gson does with its own JsonElement, not field by field.
     */
    static GsonBuilder withTrees(final GsonBuilder builder) {
        return builder.registerTypeHierarchyAdapter(w.class, new TypeAdapter<w>() {
            @Override
            public void write(final JsonWriter out, final w value) throws IOException {
                TREE.write(out, w.real(value));
            }

            @Override
            public w read(final JsonReader in) throws IOException {
                if (in.peek() == JsonToken.NULL) {
                    in.nextNull();
                    return null;
                }
                return w.of(TREE.read(in));
            }
        });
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
