// Gson's TypeAdapter (com.google.gson.TypeAdapter) under the shortened name the code uses: Gson
// calls the real methods, which hand on to the ones under the shortened stream types.
package com.google.b;

import com.google.b.d.a_2;
import com.google.b.d.d;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public abstract class al<T> extends TypeAdapter<T> {
    public abstract void write(d out, T value) throws IOException;

    public abstract T read(a_2 in) throws IOException;

    @Override
    public final void write(final JsonWriter out, final T value) throws IOException {
        write(d.of(out), value);
    }

    @Override
    public final T read(final JsonReader in) throws IOException {
        return read(a_2.of(in));
    }
}
