// Guava's Multimap (com.google.common.collect.Multimap) under the shortened name the code uses.
package com.google.a.c;

import com.google.common.collect.Multimap;

import java.util.Collection;
import java.util.Map;

public interface kb<K, V> extends Multimap<K, V> {
    /** put(key, value) */
    default boolean a(final K key, final V value) {
        return put(key, value);
    }

    /** get(key) */
    default Collection<V> b(final K key) {
        return get(key);
    }

    /** entries() */
    default Collection<Map.Entry<K, V>> m() {
        return entries();
    }
}
