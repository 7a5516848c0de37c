package com.obsatro.navui.util.functional;

/**
 * This interface represents an operation that accepts a single input argument and returns no result. Unlike most other
 * functional interfaces, Consumer is expected to operate via side-effects.
 *
 * This is an internal functional interface which is similar to the java.util.function.Consumer API.
 *
 * @param <T> the type of the input to the operation
 */
public interface Consumer<T> {
    /**
     * Called by Try.ifSuccess and ifFailure, which do not catch exceptions thrown here.
     */
    void accept(T t);
}
