// Guava's Lists (com.google.common.collect.Lists) under the shortened name the code uses; hands on
// to it.
package com.google.a.c;

import com.google.common.collect.Lists;

import java.util.ArrayList;

public final class es {
    private es() {
    }

    /** newArrayList(elements...) */
    @SafeVarargs
    public static <E> ArrayList<E> a(final E... elements) {
        return Lists.newArrayList(elements);
    }

    /** newArrayList(elements) */
    public static <E> ArrayList<E> a(final Iterable<? extends E> elements) {
        return Lists.newArrayList(elements);
    }
}
