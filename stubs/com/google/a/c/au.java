// Guava's Collections2 (com.google.common.collect.Collections2) under the shortened name the code
// uses; hands on to it.
package com.google.a.c;

import com.google.a.a.aj;
import com.google.a.a.az;
import com.google.common.collect.Collections2;

import java.util.Collection;

public final class au {
    private au() {
    }

    /** filter(unfiltered, predicate) */
    public static <E> Collection<E> a(final Collection<E> unfiltered, final az<? super E> predicate) {
        return Collections2.filter(unfiltered, predicate);
    }

    /** transform(fromCollection, function) */
    public static <F, T> Collection<T> a(final Collection<F> fromCollection, final aj<? super F, T> function) {
        return Collections2.transform(fromCollection, function);
    }
}
