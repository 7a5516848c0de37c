package com.obsatro.navui.viewkit;

import com.obsatro.navui.core.Model$Attributes;

/**
 * <p>
 * Enumeration of attributes for this view.
 */
public enum NavSignpostView$Attributes implements Model$Attributes {
    /**
     * The text that contains the directions.
     */
    STREET_NAME_TEXT(String.class),

    /**
     * The secondary arrival information.
     */
    SECONDARY_ARRIVAL_ADDRESS_TEXT(String.class),

    /**
     * A Boolean flag, unlike the two String attributes above; it carries no text of its own.
     */
    SHOW_CURRENT_STREET_NAME_DIVIDER(Boolean.class);

    private final Class<?> valueType;

    NavSignpostView$Attributes(final Class<?> valueType) {
        this.valueType = valueType;
    }

    @Override
    public Class<?> getType() {
        return valueType;
    }
}
