// Guava's Maps (com.google.common.collect.Maps) under the shortened name the code uses; hands on to
// it.
package com.google.a.c;

import com.google.a.a.aj;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;

import java.util.HashMap;
import java.util.LinkedHashMap;

public final class hl {
    private hl() {
    }

    /** newHashMap() */
    public static <K, V> HashMap<K, V> c() {
        return Maps.newHashMap();
    }

    /** newLinkedHashMap() */
    public static <K, V> LinkedHashMap<K, V> d() {
        return Maps.newLinkedHashMap();
    }

    /** newHashMapWithExpectedSize(expectedSize) */
    public static <K, V> HashMap<K, V> a(final int expectedSize) {
        return Maps.newHashMapWithExpectedSize(expectedSize);
    }

    /** uniqueIndex(values, keyFunction) */
    public static <K, V> ImmutableMap<K, V> a(final Iterable<V> values, final aj<? super V, K> keyFunction) {
        return Maps.uniqueIndex(values, keyFunction);
    }
}
