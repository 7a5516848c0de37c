// Guava's Closeables (com.google.common.io.Closeables) under the shortened name the code uses;
// hands on to it.
package com.google.a.f;

import com.google.common.io.Closeables;

import java.io.Closeable;
import java.io.IOException;

public final class p {
    private p() {
    }

    /** close(closeable, true): closes and logs, never throws */
    public static void a(final Closeable closeable) {
        try {
            Closeables.close(closeable, true);
        } catch (final IOException impossible) {
            throw new AssertionError(impossible);
        }
    }
}
