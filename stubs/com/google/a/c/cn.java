// Guava's ImmutableList (com.google.common.collect.ImmutableList) under the shortened name the code
// uses; a list that hands on to an ImmutableList.
package com.google.a.c;

import com.google.common.collect.ForwardingList;
import com.google.common.collect.ImmutableList;

import java.io.Serializable;
import java.util.Collection;
import java.util.Iterator;
import java.util.RandomAccess;

public final class cn<E> extends ForwardingList<E> implements RandomAccess, Serializable {
    private static final long serialVersionUID = 0;

    final ImmutableList<E> list;

    cn(final ImmutableList<E> list) {
        this.list = list;
    }

    @Override
    protected ImmutableList<E> delegate() {
        return list;
    }

    /** of() */
    public static <E> cn<E> c() {
        return new cn<E>(ImmutableList.<E>of());
    }

    /** of(element) */
    public static <E> cn<E> a(final E element) {
        return new cn<E>(ImmutableList.of(element));
    }

    /** of(e1, e2, others...) */
    @SafeVarargs
    public static <E> cn<E> a(final E e1, final E e2, final E... others) {
        return new cn<E>(ImmutableList.<E>builder().add(e1).add(e2).add(others).build());
    }

    /** copyOf(elements) */
    public static <E> cn<E> a(final Iterable<? extends E> elements) {
        return new cn<E>(ImmutableList.copyOf(elements));
    }

    /** copyOf(elements) */
    public static <E> cn<E> a(final Collection<? extends E> elements) {
        return new cn<E>(ImmutableList.copyOf(elements));
    }

    /** copyOf(elements) */
    public static <E> cn<E> a(final E[] elements) {
        return new cn<E>(ImmutableList.copyOf(elements));
    }

    /** builder() */
    public static <E> cp<E> h() {
        return new cp<E>();
    }

    /** iterator() */
    public Iterator<E> d_() {
        return list.iterator();
    }
}
