// Guava's Sets (com.google.common.collect.Sets) under the shortened name the code uses; hands on to
// it.
package com.google.a.c;

import com.google.a.a.az;
import com.google.common.collect.Sets;

import java.util.HashSet;
import java.util.Set;

public final class kc {
    private kc() {
    }

    /** newConcurrentHashSet() */
    public static <E> Set<E> a() {
        return Sets.newConcurrentHashSet();
    }

    /** newHashSet(elements...) */
    @SafeVarargs
    public static <E> HashSet<E> a(final E... elements) {
        return Sets.newHashSet(elements);
    }

    /** newHashSet(elements) */
    public static <E> HashSet<E> a(final Iterable<? extends E> elements) {
        return Sets.newHashSet(elements);
    }

    /** filter(unfiltered, predicate) */
    public static <E> Set<E> a(final Set<E> unfiltered, final az<? super E> predicate) {
        return Sets.filter(unfiltered, predicate);
    }

    /** union(set1, set2) */
    public static <E> kk<E> a(final Set<? extends E> set1, final Set<? extends E> set2) {
        return new kk<E>(Sets.union(set1, set2));
    }

    /** intersection(set1, set2) */
    public static <E> kk<E> b(final Set<E> set1, final Set<?> set2) {
        return new kk<E>(Sets.intersection(set1, set2));
    }
}
