// Guava's ClassToInstanceMap (com.google.common.collect.ClassToInstanceMap) under the shortened name
// the code uses.
package com.google.a.c;

import com.google.common.collect.ClassToInstanceMap;

public interface as<B> extends ClassToInstanceMap<B> {
    /** getInstance(type) */
    default <T extends B> T a(final Class<T> type) {
        return getInstance(type);
    }
}
