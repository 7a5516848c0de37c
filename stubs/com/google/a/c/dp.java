// Guava's ImmutableSet (com.google.common.collect.ImmutableSet) under the shortened name the code
// uses; a set that hands on to an ImmutableSet.
package com.google.a.c;

import com.google.common.collect.ForwardingSet;
import com.google.common.collect.ImmutableSet;

import java.io.Serializable;
import java.util.Collection;
import java.util.Iterator;

public final class dp<E> extends ForwardingSet<E> implements Serializable {
    private static final long serialVersionUID = 0;

    final ImmutableSet<E> set;

    dp(final ImmutableSet<E> set) {
        this.set = set;
    }

    @Override
    protected ImmutableSet<E> delegate() {
        return set;
    }

    /** of() */
    public static <E> dp<E> h() {
        return new dp<E>(ImmutableSet.<E>of());
    }

    /** of(element) */
    public static <E> dp<E> b(final E element) {
        return new dp<E>(ImmutableSet.of(element));
    }

    /** of(elements...) */
    @SafeVarargs
    public static <E> dp<E> a(final E e1, final E e2, final E... others) {
        return new dp<E>(ImmutableSet.<E>builder().add(e1).add(e2).add(others).build());
    }

    /** copyOf(elements) */
    public static <E> dp<E> a(final Iterable<? extends E> elements) {
        return new dp<E>(ImmutableSet.copyOf(elements));
    }

    /** copyOf(elements) */
    public static <E> dp<E> a(final Collection<? extends E> elements) {
        return new dp<E>(ImmutableSet.copyOf(elements));
    }

    /** copyOf(elements) */
    public static <E> dp<E> a(final E[] elements) {
        return new dp<E>(ImmutableSet.copyOf(elements));
    }

    /** iterator() */
    public Iterator<E> d_() {
        return set.iterator();
    }

    /** asList() */
    public cn<E> f() {
        return new cn<E>(set.asList());
    }

    /** builder() */
    public static <E> dq<E> i() {
        return new dq<E>();
    }
}
