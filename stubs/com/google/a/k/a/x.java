// Guava's Futures (com.google.common.util.concurrent.Futures) under the shortened name the code
// uses; hands on to it.
package com.google.a.k.a;

import com.google.a.a.aj;
import com.google.common.util.concurrent.ForwardingListenableFuture;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.MoreExecutors;

import java.util.List;
import java.util.concurrent.Executor;

public final class x {
    private x() {
    }

    /** immediateFuture(value) */
    public static <V> ak<V> a(final V value) {
        return wrap(Futures.immediateFuture(value));
    }

    /** transform(input, function, directExecutor()) */
    public static <I, O> ak<O> a(final ListenableFuture<I> input, final aj<? super I, ? extends O> function) {
        return wrap(Futures.transform(input, function, MoreExecutors.directExecutor()));
    }

    /** transformAsync(input, function, directExecutor()) */
    public static <I, O> ak<O> a(final ListenableFuture<I> input, final s<? super I, ? extends O> function) {
        return wrap(Futures.transformAsync(input, function, MoreExecutors.directExecutor()));
    }

    /** allAsList(futures) */
    public static <V> ak<List<V>> a(final Iterable<? extends ListenableFuture<? extends V>> futures) {
        return wrap(Futures.<V>allAsList(futures));
    }

    /** allAsList(futures...) */
    @SafeVarargs
    public static <V> ak<List<V>> a(final ListenableFuture<? extends V>... futures) {
        return wrap(Futures.<V>allAsList(futures));
    }

    /** addCallback(future, callback, directExecutor()) */
    public static <V> void a(final ListenableFuture<V> future, final w<? super V> callback) {
        Futures.addCallback(future, callback, MoreExecutors.directExecutor());
    }

    /** addCallback(future, callback, executor) */
    public static <V> void a(final ListenableFuture<V> future, final w<? super V> callback, final Executor executor) {
        Futures.addCallback(future, callback, executor);
    }

    private static <V> ak<V> wrap(final ListenableFuture<V> future) {
        return new Wrapped<V>(future);
    }

    /** a ListenableFuture seen as ak */
    private static final class Wrapped<V> extends ForwardingListenableFuture.SimpleForwardingListenableFuture<V>
            implements ak<V> {
        Wrapped(final ListenableFuture<V> future) {
            super(future);
        }
    }
}
