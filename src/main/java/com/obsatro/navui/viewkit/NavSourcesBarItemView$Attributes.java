package com.obsatro.navui.viewkit;

import com.obsatro.navui.core.Model$Attributes;

/**
 * ID is the String key that NavSourcesBarView's addItem, removeItem and setItemActive take, and
 * TEXT is the label shown.
 */
public enum NavSourcesBarItemView$Attributes implements Model$Attributes {

    /**
     * The ID of the menu item.
     */
    ID(String.class),
    /**
     * The state of the item.
     */
    STATE(NavSourcesBarItemView$ItemState.class),
    /**
     * The text to show for this item.
     */
    TEXT(CharSequence.class);

    private final Class<?> valueType;

    /**
     * Create a new attribute
     * @param t The value type
     */
    NavSourcesBarItemView$Attributes(final Class<?> t) {
        this.valueType = t;
    }

    @Override
    public Class<?> getType() {
        return valueType;
    }

}
