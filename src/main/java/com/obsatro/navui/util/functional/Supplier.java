package com.obsatro.navui.util.functional;

/**
 * Represents a supplier of results. This is an internal functional interface which is similar to the
 * java.util.function.Supplier API.
 *
 * @param <T> the type of results supplied by this supplier
 */
public interface Supplier<T> {
    /**
     * Try.from(Supplier) turns an Exception thrown here into a failure.
     */
    T get();
}
