package com.obsatro.navui.controlport;

import android.widget.ListAdapter;

import com.obsatro.navui.core.Model$Attributes;

/**
 * This holds a possible set of attributes/properties that can be applied to NavContextualMenuItem instances.
 */
public enum NavContextualMenuItem$Attributes implements Model$Attributes {

    /**
     * Property containing the resource id of an icon.<br>
     *
     * Possible type is Integer.
     */
    ICON_ID(Integer.class),

    /**
     * Property containing the enabled state.<br>
     *
     * Possible type is Boolean.
     */
    ENABLED(Boolean.class),

    /**
     * Property containing the text.<br>
     *
     * Possible type is CharSequence.
     */
    TEXT(CharSequence.class),

    /**
     * Property containing the sub menu.<br>
     *
     * Possible type is {@link ListAdapter}.
     */
    SUB_MENU(ListAdapter.class),

    /**
     * Property containing the checkable state.<br>
     *
     * Possible type is CheckState.
     */
    CHECK_STATE(NavContextualMenuItem$CheckState.class);

    /**
     * Expected value class. SUB_MENU takes a ListAdapter, the same type as a menu's LIST_ADAPTER.
     * ICON_ID is a resource id, not a Drawable.
     */
    private final Class<?> type;

    /**
     * Each constant names its class. CHECK_STATE uses NavContextualMenuItem$CheckState.
     */
    private NavContextualMenuItem$Attributes(final Class<?> type) {
        this.type = type;
    }

    /**
     * Final so that no constant can change it.
     */
    @Override
    public final Class<?> getType() {
        return type;
    }
}
