/*
 * Keeps the cached value in a plain field, so it lives only as long as this instance; invalidate
 * and update call the base class first and then clear or set the field.
 */
package com.obsatro.navui.mobilecontentkit.lcmsconnector.caches;

import java.util.Map;

public class RuntimeSingleValueCache<T> extends AbstractSingleValueCache<T> {

    private T cachedValue;

    @Override
    public void invalidate() {
        super.invalidate();
        cachedValue = null;
    }

    @Override
    public void update(final T value, final Map<String, Object> parameters) {
        super.update(value, parameters);
        cachedValue = value;
    }

    @Override
    protected final T loadValue() {
        // Returns null after invalidate or before any update.
        return cachedValue;
    }
}
