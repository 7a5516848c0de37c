package com.obsatro.navui.sigrendererutilkit.utils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Map that deletes the eldest entry if the max size has exceeded the limit.
 */
public class RendererUtils$LruMap<K, V> extends LinkedHashMap<K, V> {
    /**
     * Uses the no-argument LinkedHashMap constructor, so entries are kept in insertion order. The
     * entry removed is the one inserted first, and reading an entry does not renew it.
     */
    private final int maxEntries;

    public RendererUtils$LruMap(final int max) {
        maxEntries = max;
    }

    @Override
    protected boolean removeEldestEntry(final Map.Entry<K, V> eldest) {
        // At most one entry is removed per insertion. With a maximum of 0 or less, every new entry
        // is removed right after it is added.
        return size() > maxEntries;
    }
}
