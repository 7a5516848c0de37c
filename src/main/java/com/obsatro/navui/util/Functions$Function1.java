package com.obsatro.navui.util;

/**
 * A function of one argument.
 *
 * @param <R> The type of the result.
 * @param <A> The type of the argument.
 */
public interface Functions$Function1<R, A> {

    R call(A argument);
}
