/*
 * Model attributes for the sources bar: a listener and a Boolean focus flag, each tied to its
 * value class.
 */
package com.obsatro.navui.viewkit;

import com.obsatro.navui.core.Model$Attributes;

public enum NavSourcesBarView$Attributes implements Model$Attributes {
    LISTENER(NavOnSourcesBarListener.class),

    FOCUS_MODE(Boolean.class);

    private final Class<?> valueType;

    NavSourcesBarView$Attributes(final Class<?> t) {
        this.valueType = t;
    }

    @Override
    public Class<?> getType() {
        return valueType;
    }
}
