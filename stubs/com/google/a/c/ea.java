// Guava's Iterables (com.google.common.collect.Iterables) under the shortened name the code uses;
// hands on to it.
package com.google.a.c;

import com.google.a.a.aj;
import com.google.a.a.av;
import com.google.a.a.az;
import com.google.common.base.Optional;
import com.google.common.collect.Iterables;

public final class ea {
    private ea() {
    }

    /** transform(fromIterable, function) */
    public static <F, T> Iterable<T> a(final Iterable<F> fromIterable, final aj<? super F, ? extends T> function) {
        return Iterables.transform(fromIterable, function);
    }

    /** toArray(iterable, type) */
    public static <T> T[] a(final Iterable<? extends T> iterable, final Class<T> type) {
        return Iterables.toArray(iterable, type);
    }

    /** filter(unfiltered, predicate) */
    public static <T> Iterable<T> c(final Iterable<T> unfiltered, final az<? super T> predicate) {
        return Iterables.filter(unfiltered, predicate);
    }

    /** tryFind(iterable, predicate) */
    public static <T> av<T> f(final Iterable<T> iterable, final az<? super T> predicate) {
        final Optional<T> found = Iterables.tryFind(iterable, predicate);
        return found.isPresent() ? av.b(found.get()) : av.<T>e();
    }

    /** getFirst(iterable, null) */
    public static <T> T d(final Iterable<? extends T> iterable) {
        return Iterables.getFirst(iterable, null);
    }

    /** getLast(iterable, null) */
    public static <T> T e(final Iterable<? extends T> iterable) {
        return Iterables.getLast(iterable, null);
    }
}
