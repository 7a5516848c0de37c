// Guava's SettableFuture (com.google.common.util.concurrent.SettableFuture) under the shortened name
// the code uses; a future built on Guava's AbstractFuture.
package com.google.a.k.a;

import com.google.common.util.concurrent.AbstractFuture;

public final class as<V> extends AbstractFuture<V> implements ak<V> {
    private as() {
    }

    /** create() */
    public static <V> as<V> f() {
        return new as<V>();
    }

    /** set(value) */
    public boolean a(final V value) {
        return super.set(value);
    }

    /** setException(throwable) */
    public boolean a(final Throwable throwable) {
        return super.setException(throwable);
    }
}
