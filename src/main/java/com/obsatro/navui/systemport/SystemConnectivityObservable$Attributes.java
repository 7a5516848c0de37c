package com.obsatro.navui.systemport;

import com.obsatro.navui.core.Model$Attributes;

/**
 * The enumeration of all observable attributes
 */
public enum SystemConnectivityObservable$Attributes implements Model$Attributes {

    /**
     * Check if we have any network connectivity
     */
    CONNECTED(Boolean.class);

    private final Class<?> type;

    private SystemConnectivityObservable$Attributes(final Class<?> type) {
        this.type = type;
    }

    /**
     * Returns the value class; CONNECTED values are Boolean, fixed per constant.
     */
    @Override
    public final Class<?> getType() {
        return type;
    }
}
