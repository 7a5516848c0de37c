/*
 * Declares the two attribute keys a hints view takes, each paired with the class its value must
 * have, which getType returns.
 */
package com.obsatro.navui.viewkit;

import com.obsatro.navui.core.Model$Attributes;

import java.util.ArrayList;

public enum NavAsrHintsView$Attributes implements Model$Attributes {
    /**
     * The key records only the raw ArrayList class, so the element type is not stated.
     */
    HINTS(ArrayList.class),
    SAFE_DRIVE_MODE_ENABLED(Boolean.class);

    NavAsrHintsView$Attributes(Class<?> valueType) {
        this.valueType = valueType;
    }

    @Override
    public final Class<?> getType() {
        return this.valueType;
    }

    private final Class<?> valueType;
}
