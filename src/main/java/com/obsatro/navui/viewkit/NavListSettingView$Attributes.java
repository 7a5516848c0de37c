package com.obsatro.navui.viewkit;

import com.obsatro.navui.controlport.NavOnCheckedChangeListener;
import com.obsatro.navui.core.Model$Attributes;

/**
 * Defines the capabilities of the attribute composition for the {@link NavListSettingView}
 * model. Attribute composition can be used in combination with a model definition that
 * lists all possible attributes. In the list of attributes below, these model definitions are
 * indicated.
 */
public enum NavListSettingView$Attributes implements Model$Attributes {
    /** Array of Strings that denotes the available options */
    ENTRIES(String[].class),

    /** Array of Strings that denotes descriptions of the options */
    ENTRY_DESCRIPTIONS(String[].class),

    /** The index of the currently selected entry */
    CURRENT_ENTRY(Integer.class),

    /** The OnCheckedChangeListener to use for this view */
    CHECKED_CHANGE_LISTENER(NavOnCheckedChangeListener.class),

    /** The title of the view */
    TITLE(String.class),

    /** The summary of the view */
    SUMMARY(String.class);

    private final Class<?> valueType;

    /**
     * ENTRIES and ENTRY_DESCRIPTIONS pass String[].class, which is a different class from
     * String.class, so a single String is not an instance of their type.
     */
    private NavListSettingView$Attributes(final Class<?> valueType) {
        this.valueType = valueType;
    }

    /**
     * CURRENT_ENTRY reports Integer.class, the boxed type, because the index is held as an object
     * rather than an int.
     */
    @Override
    public final Class<?> getType() {
        return this.valueType;
    }
}
