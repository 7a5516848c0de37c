// Guava's Longs (com.google.common.primitives.Longs) under the shortened name the code uses; hands
// on to it.
package com.google.a.i;

import com.google.common.primitives.Longs;

import java.util.Collection;

public final class e {
    private e() {
    }

    /** toArray(collection) */
    public static long[] a(final Collection<? extends Number> collection) {
        return Longs.toArray(collection);
    }
}
