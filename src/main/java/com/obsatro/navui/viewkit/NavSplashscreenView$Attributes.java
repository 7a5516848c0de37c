package com.obsatro.navui.viewkit;

import com.obsatro.navui.core.Model$Attributes;

/**
 * The list of attributes for the {@link NavSplashscreenView}.
 * 
 */
public enum NavSplashscreenView$Attributes implements Model$Attributes {

    /** Shown at bottom of the splash screen when a spinner is needed. */
    SPINNER_TEXT(String.class);

    /**
     * Declared value type. SPINNER_TEXT, the only key of this view, must be a String.
     */
    private final Class<?> valueType;

    private NavSplashscreenView$Attributes(final Class<?> valueType) {
        this.valueType = valueType;
    }

    @Override
    public final Class<?> getType() {
        return valueType;
    }
}
