package com.obsatro.navui.controlport;

import com.obsatro.navui.core.Model$Attributes;

/**
 * This holds a possible set of attributes/properties that can be applied to NavCheckBox objects.
 */
public enum NavCheckBox$Attributes implements Model$Attributes {

    /**
     * Property containing the selected state of the checkbox.
     *
     * possible values - Boolean
     */
    CHECKED(Boolean.class),

    /**
     * Property containing an Object (or Listener) that can handle state changes of this toggle.
     *
     * possible values - NavOnToggleChangeListener
     */
    STATE_CHANGE_LISTENER(NavOnToggleChangeListener.class);

    /**
     * Expected value class: Boolean for CHECKED, NavOnToggleChangeListener for
     * STATE_CHANGE_LISTENER.
     */
    private final Class<?> type;

    /**
     * Each constant has to name its class.
     */
    private NavCheckBox$Attributes(final Class<?> type) {
        this.type = type;
    }

    /**
     * Final so that constants cannot override it.
     */
    @Override
    public final Class<?> getType() {
        return type;
    }
}
