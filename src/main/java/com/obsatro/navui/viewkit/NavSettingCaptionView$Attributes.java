/*
 * Holds the single model attribute of a setting caption view, tying it to the value class that
 * getType reports.
 */
package com.obsatro.navui.viewkit;

import com.obsatro.navui.core.Model$Attributes;

/**
 * <p>
 * Enumeration of attributes for this view.
 */
public enum NavSettingCaptionView$Attributes implements Model$Attributes {

    /**
     * The caption title must be stored as a String.
     */
    TITLE(String.class);

    private final Class<?> valueType;

    NavSettingCaptionView$Attributes(Class<?> valueType) {
        this.valueType = valueType;
    }

    @Override
    public Class<?> getType() {
        return valueType;
    }
}
