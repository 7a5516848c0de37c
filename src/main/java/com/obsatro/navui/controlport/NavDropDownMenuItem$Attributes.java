package com.obsatro.navui.controlport;

import android.graphics.drawable.Drawable;

import com.obsatro.navui.core.Model$Attributes;

/**
 * This enumerates possible sets of attributes/properties that can be applied to NavDropDownMenuItem instances.
 */
public enum NavDropDownMenuItem$Attributes implements Model$Attributes {

    /**
     * Property containing the Id of this item.
     *
     * Possible type is String.
     */
    ID(String.class),

    /**
     * Property containing the icon of this item.
     *
     * Possible type is Drawable.
     */
    ICON(Drawable.class),

    /**
     * Property containing the text of this item.
     *
     * Possible type is CharSequence.
     */
    TEXT(CharSequence.class);

    /**
     * Expected value class. ID is a String and ICON is a Drawable object, not a resource id.
     */
    private final Class<?> type;

    /**
     * Every constant must pass its class.
     */
    private NavDropDownMenuItem$Attributes(final Class<?> type) {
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
