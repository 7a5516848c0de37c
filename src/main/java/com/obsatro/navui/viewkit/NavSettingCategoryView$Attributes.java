/*
 * Names the model attributes of a setting category view; each constant keeps the class its value
 * must have.
 */
package com.obsatro.navui.viewkit;

import com.obsatro.navui.core.Model$Attributes;

/**
 * <p>
 * Enumeration of attributes for this view.
 */
public enum NavSettingCategoryView$Attributes implements Model$Attributes {

    TEXT(String.class),
    /**
     * Uses the shared Visibility type rather than a Boolean.
     */
    TEXT_VISIBILITY(Visibility.class);

    private final Class<?> valueType;

    NavSettingCategoryView$Attributes(final Class<?> valueType) {
        this.valueType = valueType;
    }

    @Override
    public Class<?> getType() {
        return valueType;
    }
}
