// Guava's CharStreams (com.google.common.io.CharStreams) under the shortened name the code uses;
// hands on to it.
package com.google.a.f;

import com.google.common.io.CharStreams;

import java.io.IOException;

public final class o {
    private o() {
    }

    /** toString(readable) */
    public static String a(final Readable readable) throws IOException {
        return CharStreams.toString(readable);
    }
}
