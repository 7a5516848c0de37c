// Guava's ImmutableList.Builder under the shortened name the code uses; hands on to it.
package com.google.a.c;

import com.google.common.collect.ImmutableList;

public final class cp<E> {
    private final ImmutableList.Builder<E> builder = ImmutableList.builder();

    cp() {
    }

    /** add(element) */
    public cp<E> c(final E element) {
        builder.add(element);
        return this;
    }

    /** build() */
    public cn<E> a() {
        return new cn<E>(builder.build());
    }
}
