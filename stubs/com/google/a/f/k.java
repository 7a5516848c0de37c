// Guava's ByteStreams (com.google.common.io.ByteStreams) under the shortened name the code uses;
// hands on to it.
package com.google.a.f;

import com.google.common.io.ByteStreams;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class k {
    private k() {
    }

    /** toByteArray(in) */
    public static byte[] a(final InputStream in) throws IOException {
        return ByteStreams.toByteArray(in);
    }

    /** copy(from, to) */
    public static long a(final InputStream from, final OutputStream to) throws IOException {
        return ByteStreams.copy(from, to);
    }
}
