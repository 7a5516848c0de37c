// Gson's JsonReader (com.google.gson.stream.JsonReader) under the shortened name the code uses;
// hands on to it.
package com.google.b.d;

import com.google.gson.stream.JsonReader;

import java.io.Closeable;
import java.io.IOException;
import java.io.Reader;

public final class a_2 implements Closeable {
    public final JsonReader reader;

    public a_2(final Reader in) {
        this(new JsonReader(in));
    }

    private a_2(final JsonReader reader) {
        this.reader = reader;
    }

    /** The given JsonReader under the shortened name. */
    public static a_2 of(final JsonReader reader) {
        return new a_2(reader);
    }

    /** nextString() */
    public String h() throws IOException {
        return reader.nextString();
    }

    @Override
    public void close() throws IOException {
        reader.close();
    }
}
