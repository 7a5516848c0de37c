// Guava's ImmutableSortedSet (com.google.common.collect.ImmutableSortedSet) under the shortened name
// the code uses; hands on to it.
package com.google.a.c;

import com.google.common.collect.ImmutableSortedSet;

import java.util.Collection;
import java.util.SortedSet;

public final class dy {
    private dy() {
    }

    /** copyOf(elements), in natural order */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static <E> SortedSet<E> b(final Collection<? extends E> elements) {
        return (SortedSet<E>) ImmutableSortedSet.copyOf((Collection) elements);
    }
}
