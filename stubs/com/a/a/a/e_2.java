// Jackson's JsonGenerator (com.fasterxml.jackson.core.JsonGenerator) under the shortened name the
// code uses; hands on to it.
package com.a.a.a;

import com.fasterxml.jackson.core.JsonGenerator;

import java.io.Closeable;
import java.io.Flushable;
import java.io.IOException;

public final class e_2 implements Closeable, Flushable {
    private final JsonGenerator generator;

    e_2(final JsonGenerator generator) {
        this.generator = generator;
    }

    /** writeFieldName(name) */
    public void a(final String name) throws IOException {
        generator.writeFieldName(name);
    }

    /** writeBoolean(state) */
    public void a(final boolean state) throws IOException {
        generator.writeBoolean(state);
    }

    /** writeNumber(v) */
    public void a(final long v) throws IOException {
        generator.writeNumber(v);
    }

    /** writeString(text) */
    public void b(final String text) throws IOException {
        generator.writeString(text);
    }

    /** writeNull() */
    public void d() throws IOException {
        generator.writeNull();
    }

    /** writeStartObject() */
    public void b() throws IOException {
        generator.writeStartObject();
    }

    /** writeEndObject() */
    public void c() throws IOException {
        generator.writeEndObject();
    }

    @Override
    public void flush() throws IOException {
        generator.flush();
    }

    @Override
    public void close() throws IOException {
        generator.close();
    }
}
