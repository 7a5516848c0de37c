package com.obsatro.navui.viewkit;

import com.obsatro.navui.core.Model$Attributes;

/**
 * Each bar button has an Integer state key and a NavOnChromeListener key. This enum gives the
 * state numbers no meaning or range, and has no visibility key; bar visibility is set through
 * NavChromeContainer.setVisibility instead.
 */
public enum NavChromeContainer$Attributes implements Model$Attributes {
    /**
     * The state of the back button on the left of the navigation bar.
     * 
     * @key-type Integer
     */
    BACK_BUTTON_STATE(Integer.class),

    /**
     * The state of the button in the center of the navigation bar.
     * 
     * @key-type Integer
     */
    MAP_BUTTON_STATE(Integer.class),

    /**
     * Set where you want to receive events from the back button on the left of the bar.
     * 
     * @key-type NavOnChromeListener
     */
    BACK_BUTTON_CLICK_LISTENER(NavOnChromeListener.class),

    /**
     * Set where you want to receive events from the button in the center of the navigation bar.
     * 
     * @key-type NavOnChromeListener
     */
    MAP_BUTTON_CLICK_LISTENER(NavOnChromeListener.class),

    /**
     * The focus mode for the chrome buttons.
     *
     * @key-type Boolean
     */
    FOCUS_MODE(Boolean.class);

    NavChromeContainer$Attributes(final Class<?> valueType) {
        this.valueType = valueType;
    }

    @Override
    public final Class<?> getType() {
        return valueType;
    }

    private final Class<?> valueType;
}
