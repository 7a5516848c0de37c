// Guava's FluentIterable (com.google.common.collect.FluentIterable) under the shortened name the
// code uses; hands on to it.
package com.google.a.c;

import com.google.common.base.Function;
import com.google.common.base.Predicate;
import com.google.common.base.Optional;
import com.google.common.collect.FluentIterable;

import java.util.Iterator;

public final class bh<E> implements Iterable<E> {
    private final FluentIterable<E> iterable;

    private bh(final FluentIterable<E> iterable) {
        this.iterable = iterable;
    }

    /** from(iterable) */
    public static <E> bh<E> a(final Iterable<E> iterable) {
        return new bh<E>(FluentIterable.from(iterable));
    }

    /** transform(function) */
    public <T> bh<T> a(final Function<? super E, T> function) {
        return new bh<T>(iterable.transform(function));
    }

    /** transformAndConcat(function) */
    public <T> bh<T> b(final Function<? super E, ? extends Iterable<? extends T>> function) {
        return new bh<T>(iterable.transformAndConcat(function));
    }

    /** firstMatch(predicate) */
    public Optional<E> b(final Predicate<? super E> predicate) {
        final Optional<E> found = iterable.firstMatch(predicate);
        return found.isPresent() ? Optional.of(found.get()) : Optional.<E>absent();
    }

    @Override
    public Iterator<E> iterator() {
        return iterable.iterator();
    }
}
