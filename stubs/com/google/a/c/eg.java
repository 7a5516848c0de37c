// Guava's Iterators (com.google.common.collect.Iterators) under the shortened name the code uses;
// hands on to it.
package com.google.a.c;

import com.google.common.collect.Iterators;

import java.util.Iterator;

public final class eg {
    private eg() {
    }

    /** size(iterator) */
    public static int b(final Iterator<?> iterator) {
        return Iterators.size(iterator);
    }

    /** get(iterator, 1): the second element */
    public static <T> T f(final Iterator<T> iterator) {
        return Iterators.get(iterator, 1);
    }
}
