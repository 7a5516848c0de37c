// Jackson's JsonParser (com.fasterxml.jackson.core.JsonParser) under the shortened name the code
// uses; hands on to it. Parse failures come out as h, read failures as IOException.
package com.a.a.a;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;

import java.io.Closeable;
import java.io.IOException;

public final class i implements Closeable {
    private final JsonParser parser;

    i(final JsonParser parser) {
        this.parser = parser;
    }

    /** nextToken() */
    public m a() throws IOException {
        try {
            return m.of(parser.nextToken());
        } catch (final JsonProcessingException e) {
            throw new h(e);
        }
    }

    /** skipChildren() */
    public i b() throws IOException {
        try {
            parser.skipChildren();
            return this;
        } catch (final JsonProcessingException e) {
            throw new h(e);
        }
    }

    /** getCurrentToken() */
    public m c() {
        return m.of(parser.currentToken());
    }

    /** getCurrentName() */
    public String d() throws IOException {
        try {
            return parser.currentName();
        } catch (final JsonProcessingException e) {
            throw new h(e);
        }
    }

    /** getText() */
    public String f() throws IOException {
        try {
            return parser.getText();
        } catch (final JsonProcessingException e) {
            throw new h(e);
        }
    }

    /** getIntValue() */
    public int g() throws IOException {
        try {
            return parser.getIntValue();
        } catch (final JsonProcessingException e) {
            throw new h(e);
        }
    }

    /** getLongValue() */
    public long h() throws IOException {
        try {
            return parser.getLongValue();
        } catch (final JsonProcessingException e) {
            throw new h(e);
        }
    }

    /** getBooleanValue(): it reads the current token only, so any failure is a parse failure */
    public boolean i() throws h {
        try {
            return parser.getBooleanValue();
        } catch (final IOException e) {
            throw new h(e);
        }
    }

    @Override
    public void close() throws IOException {
        parser.close();
    }
}
