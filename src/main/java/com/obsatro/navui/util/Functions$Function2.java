package com.obsatro.navui.util;

/**
 * A function of two arguments.
 *
 * @param <R> The type of the result.
 * @param <A> The type of the first argument.
 * @param <B> The type of the second argument.
 */
public interface Functions$Function2<R, A, B> {

    R call(A first, B second);
}
