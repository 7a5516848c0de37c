// Guava's Ints (com.google.common.primitives.Ints) under the shortened name the code uses; hands on
// to it.
package com.google.a.i;

import com.google.common.primitives.Ints;

import java.util.Collection;
import java.util.List;

public final class c_2 {
    private c_2() {
    }

    /** toArray(collection) */
    public static int[] a(final Collection<? extends Number> collection) {
        return Ints.toArray(collection);
    }

    /** asList(backingArray) */
    public static List<Integer> a(final int... backingArray) {
        return Ints.asList(backingArray);
    }
}
