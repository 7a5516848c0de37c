// Guava's MutableClassToInstanceMap under the shortened name the code uses; hands on to it.
package com.google.a.c;

import com.google.common.collect.ForwardingMap;
import com.google.common.collect.MutableClassToInstanceMap;

import java.util.Map;

public final class jf<B> extends ForwardingMap<Class<? extends B>, B> implements as<B> {
    private final MutableClassToInstanceMap<B> map = MutableClassToInstanceMap.create();

    private jf() {
    }

    /** create() */
    public static <B> jf<B> b() {
        return new jf<B>();
    }

    @Override
    protected Map<Class<? extends B>, B> delegate() {
        return map;
    }

    @Override
    public <T extends B> T getInstance(final Class<T> type) {
        return map.getInstance(type);
    }

    @Override
    public <T extends B> T putInstance(final Class<T> type, final T value) {
        return map.putInstance(type, value);
    }
}
