package com.obsatro.navui.controlport;

import com.obsatro.navui.core.Model$Attributes;

/**
 * This enumerates possible sets of attributes/properties that can be applied to NavImage instances.
 */
public enum NavImage$Attributes implements Model$Attributes {
    /**
     * No constants are declared, so a NavImage model has no attribute keys.
     */
    ;

    private Class<?> type;

    @Override
    public final Class<?> getType() {
        return type;
    }
}
