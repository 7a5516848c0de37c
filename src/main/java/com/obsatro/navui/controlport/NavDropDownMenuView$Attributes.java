package com.obsatro.navui.controlport;

import android.widget.ListAdapter;

import com.obsatro.navui.core.Model$Attributes;

/**
 * This enumerates possible sets of attributes/properties that can be applied to NavDropDownMenuView instances.
 */
public enum NavDropDownMenuView$Attributes implements Model$Attributes {

    /**
     * Property containing the offset value of the pointer.<br>
     * Possible type is {@link Integer}
     */
    POINTER_OFFSET(Integer.class),

    /**
     * Property containing the menu adapter.<br>
     * Possible type is {@link ListAdapter}.
     */
    MENU_ADAPTER(ListAdapter.class),

    /**
     * Property containing the callback of this menu.
     *
     * Possible type is {@link NavOnListListener}.
     */
    MENU_CALLBACK(NavOnListListener.class),

    /**
     * Property containing the visibility of this menu.
     *
     * Possible type is Boolean
     */
    VISIBILITY(Boolean.class);


    /**
     * Expected value class. VISIBILITY here is a Boolean, unlike the viewkit Visibility used by
     * NavButton and NavLabel.
     */
    private final Class<?> type;

    /**
     * Each constant names its class. MENU_CALLBACK takes NavOnListListener.
     */
    private NavDropDownMenuView$Attributes(final Class<?> type) {
        this.type = type;
    }

    /**
     * Final so that no constant can report a different type.
     */
    @Override
    public final Class<?> getType() {
        return type;
    }
}
