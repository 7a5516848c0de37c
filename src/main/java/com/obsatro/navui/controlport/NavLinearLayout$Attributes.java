package com.obsatro.navui.controlport;

import com.obsatro.navui.core.Model$Attributes;

/**
 * This enumerates possible sets of attributes/properties that can be applied to NavLinearLayout instances.
 */
public enum NavLinearLayout$Attributes implements Model$Attributes {

    /**
     * Property containing the size changed listener for this NavLinearLayout.
     *
     * Possible type is {@link NavOnSizeChangedListener}.
     */
    SIZE_CHANGED_LISTENER(NavOnSizeChangedListener.class);


    /**
     * Expected value class. SIZE_CHANGED_LISTENER takes NavOnSizeChangedListener.
     */
    private final Class<?> type;

    /**
     * Each constant names its class.
     */
    private NavLinearLayout$Attributes(final Class<?> type) {
        this.type = type;
    }

    /**
     * Final so that constants cannot override it.
     */
    @Override
    public final Class<?> getType() {
        return type;
    }
}
