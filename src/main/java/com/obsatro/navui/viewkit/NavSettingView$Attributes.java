package com.obsatro.navui.viewkit;

import com.obsatro.navui.core.Model$Attributes;

/** The possible attributes for this view. */
public enum NavSettingView$Attributes implements Model$Attributes {
    /**
     * Sole attribute; a CharSequence that isn't a String does not match this declared type.
     */
    TITLE(String.class);

    /** The value type. */
    private final Class<?> valueType;

    /**
     * Create a new attribute with the given value type.
     * @param valueType The type of the attribute's value.
     */
    NavSettingView$Attributes(final Class<?> valueType) {
        this.valueType = valueType;
    }

    @Override
    public Class<?> getType() {
        return valueType;
    }
}
