// Guava's Optional (com.google.common.base.Optional) under the shortened name the code uses; hands
// on to it.
package com.google.a.a;

import com.google.common.base.Optional;

import java.io.Serializable;

public final class av<T> implements Serializable {
    private static final long serialVersionUID = 0;
    private final Optional<T> optional;

    private av(final Optional<T> optional) {
        this.optional = optional;
    }

    /** absent() */
    public static <T> av<T> e() {
        return new av<T>(Optional.<T>absent());
    }

    /** of(reference) */
    public static <T> av<T> b(final T reference) {
        return new av<T>(Optional.of(reference));
    }

    /** fromNullable(reference) */
    public static <T> av<T> c(final T reference) {
        return new av<T>(Optional.fromNullable(reference));
    }

    /** presentInstances(optionals) */
    public static <T> Iterable<T> a(final com.google.a.c.bh<? extends av<? extends T>> optionals) {
        final java.util.List<T> present = new java.util.ArrayList<T>();
        for (final av<? extends T> o : optionals) {
            if (o.b()) {
                present.add(o.c());
            }
        }
        return present;
    }

    /** isPresent() */
    public boolean b() {
        return optional.isPresent();
    }

    /** get() */
    public T c() {
        return optional.get();
    }

    /** isPresent(), as some callers name it */
    public boolean isPresent() {
        return optional.isPresent();
    }

    /** get(), as some callers name it */
    public T get() {
        return optional.get();
    }

    /** or(defaultValue) */
    public T a(final T defaultValue) {
        return optional.or(defaultValue);
    }

    /** orNull() */
    public T d() {
        return optional.orNull();
    }

    @Override
    public boolean equals(final Object object) {
        return object instanceof av && optional.equals(((av<?>) object).optional);
    }

    @Override
    public int hashCode() {
        return optional.hashCode();
    }

    @Override
    public String toString() {
        return optional.toString();
    }
}
