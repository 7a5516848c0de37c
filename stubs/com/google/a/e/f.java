// Guava's Funnels (com.google.common.hash.Funnels) under the shortened name the code uses; hands on
// to it.
package com.google.a.e;

import com.google.common.hash.Funnels;

import java.io.OutputStream;

public final class f {
    private f() {
    }

    /** asOutputStream(sink) */
    public static OutputStream a(final m sink) {
        return Funnels.asOutputStream(sink.hasher);
    }
}
