// RxJava 2's ObjectHelper (io.reactivex.internal.functions.ObjectHelper) under the shortened name the
// code uses; hands on to it.
package io.a.e.b;

import io.reactivex.internal.functions.ObjectHelper;

public final class am {
    private am() {
    }

    /** requireNonNull(object, message) */
    public static <T> T a(final T object, final String message) {
        return ObjectHelper.requireNonNull(object, message);
    }
}
