// Guava's Cache (com.google.common.cache.Cache) under the shortened name the code uses.
package com.google.a.b;

import com.google.common.cache.Cache;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;

public interface d<K, V> extends Cache<K, V> {
    /** get(key, loader) */
    default V a(final K key, final Callable<? extends V> loader) throws ExecutionException {
        return get(key, loader);
    }
}
