package com.obsatro.navui.controlport;

import com.obsatro.navui.core.Model$Attributes;

/**
 * This enumerates possible sets of attributes/properties that can be applied to Text instances.
 */
public enum NavLabel$Attributes implements Model$Attributes {

    /**
     * Property containing the text to be displayed in the text field.
     *
     * Possible type is CharSequence.
     */
    TEXT(CharSequence.class),

    /**
     * Property containing the visibility of this text field.
     *
     * Possible type is Visibility.
     */
    VISIBILITY(com.obsatro.navui.viewkit.Visibility.class),

    /**
     * Property containing the resource id of the drawable left (start) of the text
     *
     * Possible type is Integer.
     */
    LEFT_DRAWABLE(Integer.class),

    /**
     * Property containing the resource id of the drawable right (end) of the text
     *
     * Possible type is Integer.
     */
    RIGHT_DRAWABLE(Integer.class);


    /**
     * Expected value class. LEFT_DRAWABLE and RIGHT_DRAWABLE are Integer resource ids, not
     * Drawables. VISIBILITY is the viewkit Visibility.
     */
    private final Class<?> type;

    /**
     * Each constant must pass its class.
     */
    private NavLabel$Attributes(final Class<?> type) {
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
