package com.obsatro.navui.mobilecontentkit.lcmsconnector.caches;

import com.google.a.a.av;

import java.util.Map;

/**
 * One cached value; implementations may reject parameters, as TokenValueCache does.
 */
public interface SingleValueCache<T> {

    av<T> get(final Map<String, Object> parameters);

    void invalidate();

    void update(final T value, Map<String, Object> parameters);
}
