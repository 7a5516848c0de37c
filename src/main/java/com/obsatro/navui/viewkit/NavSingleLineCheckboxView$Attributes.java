package com.obsatro.navui.viewkit;

import com.obsatro.navui.core.Model$Attributes;

/**
 * <p>
 * Enumeration of attributes for this view.
 */
public enum NavSingleLineCheckboxView$Attributes implements Model$Attributes {
    /**
     * Label and checked state are separate attributes: a String for the text and a Boolean for the
     * value.
     */
    CHECKBOX_TEXT(String.class),
    CHECKBOX_VALUE(Boolean.class);

    /** The value type. */
    private final Class<?> valueType;

    /**
     * Create a new attribute with the given value type.
     *
     * @param valueType The type of the attribute's value.
     */
    NavSingleLineCheckboxView$Attributes(final Class<?> valueType) {
        this.valueType = valueType;
    }

    @Override
    public Class<?> getType() {
        return valueType;
    }
}
