package com.obsatro.navui.viewkit;

import com.obsatro.navui.controlport.NavOnSwitchButtonChangeListener;
import com.obsatro.navui.controlport.NavSwitchButton;
import com.obsatro.navui.core.Model$Attributes;

/**
 * The Attributes enum contains the set of attributes used by the implementation of this view.
 *
 */
public enum NavBackgroundOperationSettingView$Attributes implements Model$Attributes {

    /**
     * The title of the setting
     *
     * @key-type CharSequence
     */
    TITLE(CharSequence.class),

    /**
     * The setting label
     *
     * @key-type CharSequence
     */
    SETTING_LABEL(CharSequence.class),

    /**
     * The setting summary
     *
     * @key-type CharSequence
     */
    SETTING_SUMARRY(CharSequence.class),

    /**
     * The state of the setting.
     *
     * @key-type {@link NavSwitchButton.Enabled}
     *
     */
    TOGGLE_SELECTED(NavSwitchButton.Enabled.class),

    /**
     * Listener to handle the change state event of the toggle button
     * that represents the setting.
     *
     * @key-type {@link NavOnSwitchButtonChangeListener}
     */
    TOGGLE_STATE_CHANGE_LISTENER(NavOnSwitchButtonChangeListener.class);

    /**
     * TOGGLE_SELECTED is keyed to NavSwitchButton.Enabled, not Boolean, so the toggle state is
     * passed as that enum.
     */
    private final Class<?> valueType;

    /**
     * Enum constructors are private whether or not the modifier is written, so the explicit
     * private changes nothing.
     */
    private NavBackgroundOperationSettingView$Attributes(final Class<?> valueType) {
        this.valueType = valueType;
    }

    @Override
    public final Class<?> getType() {
        return valueType;
    }

}
