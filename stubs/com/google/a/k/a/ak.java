// Guava's ListenableFuture (com.google.common.util.concurrent.ListenableFuture) under the shortened
// name the code uses.
package com.google.a.k.a;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.Executor;

public interface ak<V> extends ListenableFuture<V> {
    /** addListener(listener, executor) */
    default void a(final Runnable listener, final Executor executor) {
        addListener(listener, executor);
    }
}
