// Guava's Predicates (com.google.common.base.Predicates) under the shortened name the code uses;
// hands on to it.
package com.google.a.a;

import com.google.common.base.Predicate;
import com.google.common.base.Predicates;

public final class ba {
    private ba() {
    }

    /** alwaysTrue() */
    public static <T> az<T> a() {
        return wrap(Predicates.<T>alwaysTrue());
    }

    /** notNull() */
    public static <T> az<T> b() {
        return wrap(Predicates.<T>notNull());
    }

    /** instanceOf(clazz) */
    public static <T> az<T> a(final Class<?> clazz) {
        return wrap(Predicates.<T>instanceOf(clazz));
    }

    /** and(first, second) */
    public static <T> az<T> a(final Predicate<? super T> first, final Predicate<? super T> second) {
        return wrap(Predicates.<T>and(first, second));
    }

    private static <T> az<T> wrap(final Predicate<T> predicate) {
        return new az<T>() {
            @Override
            public boolean apply(final T input) {
                return predicate.apply(input);
            }
        };
    }
}
