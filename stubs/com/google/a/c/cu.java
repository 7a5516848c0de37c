// Guava's ImmutableMap (com.google.common.collect.ImmutableMap) under the shortened name the code
// uses; a map that hands on to an ImmutableMap.
package com.google.a.c;

import com.google.common.collect.ForwardingMap;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;

import java.io.Serializable;
import java.util.Map;

public final class cu<K, V> extends ForwardingMap<K, V> implements Serializable {
    private static final long serialVersionUID = 0;

    final ImmutableMap<K, V> map;

    cu(final ImmutableMap<K, V> map) {
        this.map = map;
    }

    @Override
    protected ImmutableMap<K, V> delegate() {
        return map;
    }

    /** of() */
    public static <K, V> cu<K, V> e() {
        return new cu<K, V>(ImmutableMap.<K, V>of());
    }

    /** of(k1, v1) */
    public static <K, V> cu<K, V> b(final K k1, final V v1) {
        return new cu<K, V>(ImmutableMap.of(k1, v1));
    }

    /** of(k1, v1, k2, v2) */
    public static <K, V> cu<K, V> a(final K k1, final V v1, final K k2, final V v2) {
        return new cu<K, V>(ImmutableMap.of(k1, v1, k2, v2));
    }

    /** copyOf(map) */
    public static <K, V> cu<K, V> a(final Map<? extends K, ? extends V> map) {
        return new cu<K, V>(ImmutableMap.copyOf(map));
    }

    /** entrySet() */
    public ImmutableSet<Map.Entry<K, V>> g() {
        return map.entrySet();
    }

    /** builder() */
    public static <K, V> cw<K, V> f() {
        return new cw<K, V>();
    }
}
