package com.obsatro.navui.viewkit;

import com.obsatro.navui.controlport.NavOnClickListener;
import com.obsatro.navui.core.Model$Attributes;

/**
 * Defines the capabilities of the attribute composition for the {@link NavLinkView} 
 * model. Attribute composition can be used in combination with a model definition that 
 * lists all possible attributes. In the list of attributes below, these model definitions are 
 * indicated.
 */
public enum NavLinkView$Attributes implements Model$Attributes {

    /** Text assigned to the link. */
    TEXT(CharSequence.class),

    /** The clicklistener implementation for the link. */
    CLICK_LISTENER(NavOnClickListener.class);

    /**
     * Class that values stored under this attribute are declared to have. It is final and set once
     * per constant.
     */
    private final Class<?> valueType;

    private NavLinkView$Attributes(Class<?> valueType) {
        this.valueType = valueType;
    }

    /**
     * Always returns the class passed to the constructor, so repeated calls give the same Class.
     */
    @Override
    public final Class<?> getType() {
        return this.valueType;
    }
}
