package com.obsatro.navui.util.functional;

import com.google.common.base.Preconditions;

import java.util.Map;

public final class Maps2 {

    private Maps2() { }

    /**
     * Finds the first value in {@code map} for a given {@code key}.
     * <p>
     * {@code Try<V>} will contain the value associated with {@code key} if there is such a mapping or a failure when a
     * mapping for {@code key} is not present.
     *
     * @param map The {@code Map} from which to retrieve the value associated with {@code key}.
     * @param key The {@code key} whose corresponding value is to be returned.
     * @param <K> The type of the keys of {@code map}.
     * @param <V> The type of the values of {@code map}.
     *
     * @return A {@code Try<V>} containing the value associated with {@code key}.
     */
    public static <K, V> Try<V> tryFind(final Map<K, V> map, final K key) {
        Preconditions.checkNotNull(map);
        // Null keys are rejected even for maps that allow them.
        Preconditions.checkNotNull(key);
        // A missing key and a key mapped to null both give the same NullPointerException failure.
        return Try.fromNullable(map.get(key));
    }
}
