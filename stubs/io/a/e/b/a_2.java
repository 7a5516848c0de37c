// RxJava 2's Functions (io.reactivex.internal.functions.Functions) under the shortened name the code
// uses; hands on to it.
package io.a.e.b;

import io.a.d.g;
import io.a.d.h;
import io.reactivex.internal.functions.Functions;

public final class a_2 {
    /** EMPTY_ACTION */
    public static final io.a.d.a_2 c = new io.a.d.a_2() {
        @Override
        public void run() throws Exception {
            Functions.EMPTY_ACTION.run();
        }
    };

    /** ON_ERROR_MISSING */
    public static final g<Throwable> f = new g<Throwable>() {
        @Override
        public void accept(final Throwable error) throws Exception {
            Functions.ON_ERROR_MISSING.accept(error);
        }
    };

    private a_2() {
    }

    /** emptyConsumer() */
    public static <T> g<T> b() {
        return new g<T>() {
            @Override
            public void accept(final T value) throws Exception {
                Functions.emptyConsumer().accept(value);
            }
        };
    }

    /** justFunction(value) */
    public static <T, U> h<T, U> b(final U value) {
        return new h<T, U>() {
            @Override
            public U apply(final T ignored) throws Exception {
                return Functions.<T, U>justFunction(value).apply(ignored);
            }
        };
    }
}
