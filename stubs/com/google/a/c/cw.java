// Guava's ImmutableMap.Builder under the shortened name the code uses; hands on to it.
package com.google.a.c;

import com.google.common.collect.ImmutableMap;

public final class cw<K, V> {
    private final ImmutableMap.Builder<K, V> builder = ImmutableMap.builder();

    cw() {
    }

    /** put(key, value) */
    public cw<K, V> a(final K key, final V value) {
        builder.put(key, value);
        return this;
    }

    /** build() */
    public cu<K, V> a() {
        return new cu<K, V>(builder.build());
    }
}
