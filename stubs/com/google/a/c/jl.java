// Guava's Ordering (com.google.common.collect.Ordering) under the shortened name the code uses; a
// comparator that hands on to an Ordering.
package com.google.a.c;

import com.google.common.collect.Ordering;

import java.util.Comparator;

public final class jl<T> implements Comparator<T> {
    private final Ordering<T> ordering;

    private jl(final Ordering<T> ordering) {
        this.ordering = ordering;
    }

    /** natural() */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static <C extends Comparable> jl<C> d() {
        return new jl<C>((Ordering<C>) (Ordering) Ordering.natural());
    }

    /** nullsFirst() */
    public <S extends T> jl<S> b() {
        return new jl<S>(ordering.<S>nullsFirst());
    }

    @Override
    public int compare(final T left, final T right) {
        return ordering.compare(left, right);
    }
}
