package com.obsatro.navui.sigtaskkit.utils;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A map where a list of values can be associated with a key.
 *
 * @param <K>
 *            Type of key
 * @param <V>
 *            Type of values in the list
 */
public class MultiMap<K, V> extends ConcurrentHashMap<K, List<V>> {

    /**
     * Adds a value to the list of values associated with the key.
     *
     * @param key
     *            key with which the specified value is associated.
     * @param value
     *            value to be added to the list.
     */
    public void add(final K key, final V value) {
        List<V> valueList = get(key);
        if (valueList == null) {
            // A copy-on-write list lets callers iterate a key's values while other threads add to
            // it.
            valueList = new CopyOnWriteArrayList<V>();
            // Another thread may have put a list for the key meanwhile; that list is then used.
            final List<V> existing = putIfAbsent(key, valueList);
            if (existing != null) {
                valueList = existing;
            }
        }
        // Duplicates are kept, so adding the same value twice stores it twice.
        valueList.add(value);
    }
}
