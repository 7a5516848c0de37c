package com.obsatro.navui.viewkit;

import com.obsatro.navui.core.Model$Attributes;

/**
 * Defines the capabilities of the attribute composition for the {@link NavLoadingView} model.
 * Attribute composition can be used in combination with a model definition that lists all
 * possible attributes. In the list of attributes below, these model definitions are indicated.
 */
public enum NavLoadingView$Attributes implements Model$Attributes {

    /** *
     * CharSequence which will contain the loading/progress message.
     */
    LOADING_TEXT(CharSequence.class);

    /**
     * The only constant, LOADING_TEXT, sets this to CharSequence.class, so a String and any other
     * CharSequence implementation are both instances of it.
     */
    private final Class<?> valueType;

    private NavLoadingView$Attributes(final Class<?> valueType) {
        this.valueType = valueType;
    }

    @Override
    public final Class<?> getType() {
        return this.valueType;
    }
}
