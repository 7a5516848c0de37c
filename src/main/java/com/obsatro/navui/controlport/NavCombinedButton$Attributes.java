package com.obsatro.navui.controlport;

import com.obsatro.navui.core.Model$Attributes;

/**
 * This enumerates possible sets of attributes/properties that can be applied to NavCombinedButton instances.
 */
public enum NavCombinedButton$Attributes implements Model$Attributes {

    /**
     * Property containing the selected button.<br>
     *
     * Possible type is {@link NavCombinedButton$Enabled}.
     */
    SELECTED(NavCombinedButton$Enabled.class),

    /**
     * Property containing the state change listener of this button.
     *
     * Possible type is {@link NavOnCombinedButtonChangeListener}.
     */
    STATE_CHANGE_LISTENER(NavOnCombinedButtonChangeListener.class),

    /**
     * Property containing the focus mode of this combined button.
     * If focus mode is true the combined button is focusable.
     * If false the button is not focusable and as a result icons are not focusable.
     *
     * Possible type is Boolean.
     */
    FOCUS_MODE(Boolean.class);

    /**
     * Expected value class. SELECTED holds a NavCombinedButton$Enabled, and FOCUS_MODE holds a
     * Boolean.
     */
    private final Class<?> type;

    /**
     * Each constant names its class. A listener must implement NavOnCombinedButtonChangeListener.
     */
    private NavCombinedButton$Attributes(final Class<?> type) {
        this.type = type;
    }

    /**
     * Final so that constants cannot report another type.
     */
    @Override
    public final Class<?> getType() {
        return type;
    }
}
