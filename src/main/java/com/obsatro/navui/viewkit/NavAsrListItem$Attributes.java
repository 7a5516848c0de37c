/*
 * Lists the attribute keys for one ASR list item, each paired with the class its value must have,
 * which getType returns.
 */
package com.obsatro.navui.viewkit;

import android.graphics.drawable.Drawable;

import com.obsatro.navui.core.Model$Attributes;

/**
 * The Attributes for the NavAsrList's items.
 */
public enum NavAsrListItem$Attributes implements Model$Attributes {
    PRIMARY_ICON_DRAWABLE(Drawable.class),

    PRIMARY_TEXT(CharSequence.class),

    SECONDARY_TEXT(CharSequence.class),

    /**
     * The sub-text comes as two separate strings, a value and a unit.
     */
    SUB_TEXT_VALUE(String.class),

    SUB_TEXT_UNIT(String.class),

    ASR_LABEL(String.class);

    NavAsrListItem$Attributes(Class<?> valueType) {
        this.valueType = valueType;
    }

    @Override
    public final Class<?> getType() {
        return this.valueType;
    }

    private final Class<?> valueType;

}
