/*
 * Contract for a cache holding one value, read, cleared or replaced with a parameter map.
 */
package com.obsatro.navui.mobilecontentkit.lcmsconnector.caches;

import com.google.common.base.Optional;

import java.util.Map;

public interface SingleValueCache<T> {

    Optional<T> get(final Map<String, Object> parameters);

    void invalidate();

    void update(final T value, Map<String, Object> parameters);
}
