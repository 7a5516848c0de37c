/*
 * Two hash maps are kept in step so lookups work in either direction. add writes both maps under
 * the object lock, while the getters read without it.
 */
package com.obsatro.navui.util;

import java.util.HashMap;
import java.util.Map;

/**
 * A map that can be looked up in both directions.
 *
 */
public class BiDirectionalHashMap<K,V> {
    private final Map<K, V> forward = new HashMap<K, V>();
    private final Map<V, K> backward = new HashMap<V, K>();

    public synchronized void add(final K key, final V value) {
        forward.put(key, value);
        backward.put(value, key);
    }

    public V getForward(final K key) {
        return forward.get(key);
    }

    public K getBackward(final V value) {
        return backward.get(value);
    }
}
