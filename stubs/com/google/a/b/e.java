// Guava's CacheBuilder (com.google.common.cache.CacheBuilder) under the shortened name the code
// uses; hands on to it.
package com.google.a.b;

import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;
import com.google.common.cache.ForwardingCache;

import java.util.concurrent.TimeUnit;

public final class e<K, V> {
    private final CacheBuilder<Object, Object> builder;

    private e(final CacheBuilder<Object, Object> builder) {
        this.builder = builder;
    }

    /** newBuilder() */
    public static e<Object, Object> a() {
        return new e<Object, Object>(CacheBuilder.newBuilder());
    }

    /** expireAfterWrite(duration, unit) */
    public e<K, V> a(final long duration, final TimeUnit unit) {
        builder.expireAfterWrite(duration, unit);
        return this;
    }

    /** build() */
    public <K1 extends K, V1 extends V> d<K1, V1> d() {
        final Cache<K1, V1> cache = builder.build();
        return new Built<K1, V1>(cache);
    }

    private static final class Built<K, V> extends ForwardingCache.SimpleForwardingCache<K, V> implements d<K, V> {
        Built(final Cache<K, V> cache) {
            super(cache);
        }
    }
}
