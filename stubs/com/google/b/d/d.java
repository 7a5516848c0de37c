// Gson's JsonWriter (com.google.gson.stream.JsonWriter) under the shortened name the code uses;
// hands on to it.
package com.google.b.d;

import com.google.gson.stream.JsonWriter;

import java.io.Closeable;
import java.io.Flushable;
import java.io.IOException;
import java.io.Writer;

public final class d implements Closeable, Flushable {
    public final JsonWriter writer;

    public d(final Writer out) {
        this(new JsonWriter(out));
    }

    private d(final JsonWriter writer) {
        this.writer = writer;
    }

    /** The given JsonWriter under the shortened name. */
    public static d of(final JsonWriter writer) {
        return new d(writer);
    }

    /** value(value) */
    public d b(final String value) throws IOException {
        writer.value(value);
        return this;
    }

    /** nullValue() */
    public d f() throws IOException {
        writer.nullValue();
        return this;
    }

    @Override
    public void flush() throws IOException {
        writer.flush();
    }

    @Override
    public void close() throws IOException {
        writer.close();
    }
}
