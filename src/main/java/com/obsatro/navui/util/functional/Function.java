/*
 * Extends Guava's Function with composition helpers, each returning a new anonymous Function that
 * calls the wrapped functions on every apply rather than once.
 */
package com.obsatro.navui.util.functional;

import com.google.common.base.Preconditions;

@com.obsatro.navui.util.SuppressWarnings("NM_SAME_SIMPLE_NAME_AS_INTERFACE")
public abstract class Function<A, R> implements com.google.common.base.Function<A, R> {

    public <R2> Function<A, R2> andThen(final Function<? super R, ? extends R2> second) {
        Preconditions.checkNotNull(second);
        return new Function<A, R2>() {
            @Override
            public R2 apply(A a) {
                return second.apply(Function.this.apply(a));
            }
        };
    }

    /**
     * The order is the reverse of andThen: second runs first and its output feeds this function,
     * so f.compose(g) applied to x gives f(g(x)).
     */
    public <A2> Function<A2, R> compose(final Function<? super A2, ? extends A> second) {
        Preconditions.checkNotNull(second);
        return new Function<A2, R>() {
            @Override
            public R apply(A2 a) {
                return Function.this.apply(second.apply(a));
            }
        };
    }

    public static <T> Function<T, T> identity() {
        return new Function<T, T>() {
            @Override
            public final T apply(T t) {
                return t;
            }
        };
    }
}
