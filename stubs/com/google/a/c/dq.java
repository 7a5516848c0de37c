// Guava's ImmutableSet.Builder under the shortened name the code uses; hands on to it.
package com.google.a.c;

import com.google.common.collect.ImmutableSet;

public final class dq<E> {
    private final ImmutableSet.Builder<E> builder = ImmutableSet.builder();

    dq() {
    }

    /** add(element) */
    public dq<E> c(final E element) {
        builder.add(element);
        return this;
    }

    /** build() */
    public dp<E> a() {
        return new dp<E>(builder.build());
    }
}
