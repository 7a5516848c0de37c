package com.obsatro.navui.controlport;

import android.widget.ListAdapter;

import com.obsatro.navui.core.Model$Attributes;

/**
 * This holds a possible set of attributes/properties that can be applied to NavContextualMenu instances.
 */
public enum NavContextualMenu$Attributes implements Model$Attributes {

    /**
     * Property containing the menu adapter.<br>
     * Possible type is {@link ListAdapter}.
     */
    LIST_ADAPTER(ListAdapter.class),

    /**
     * Property containing the sub menu callback method
     */
    LIST_CALLBACK(NavOnContextualMenuListener.class),

    /**
     * Property containing the button text.<br>
     * Possible type is {@link CharSequence}
     */
    BUTTON_TEXT(CharSequence.class),

    /**
     * Property containing the visibility of the pointer.<br>
     * Possible type is {@link Boolean}
     */
    POINTER(Boolean.class),

    /**
     * Property containing the offset value of the pointer.<br>
     * Possible type is {@link Integer}
     */
    POINTER_OFFSET(Integer.class);

    /**
     * Expected value class. LIST_CALLBACK has no type note above; its values are
     * NavOnContextualMenuListener.
     */
    private final Class<?> type;

    /**
     * Every constant passes its class. POINTER is a Boolean and POINTER_OFFSET is an Integer.
     */
    private NavContextualMenu$Attributes(final Class<?> type) {
        this.type = type;
    }

    /**
     * Final so that a constant body cannot override it.
     */
    @Override
    public final Class<?> getType() {
        return type;
    }
}
