// Jackson's JsonFactory (com.fasterxml.jackson.core.JsonFactory) under the shortened name the code
// uses; hands on to it.
package com.a.a.a;

import com.fasterxml.jackson.core.JsonEncoding;
import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonProcessingException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class b_2 {
    private final JsonFactory factory = new JsonFactory();

    /** createParser(in) */
    public i a(final InputStream in) throws IOException {
        try {
            return new i(factory.createParser(in));
        } catch (final JsonProcessingException e) {
            throw new h(e);
        }
    }

    /** createGenerator(out), UTF-8 */
    public e_2 a(final OutputStream out) throws IOException {
        return new e_2(factory.createGenerator(out, JsonEncoding.UTF8));
    }
}
