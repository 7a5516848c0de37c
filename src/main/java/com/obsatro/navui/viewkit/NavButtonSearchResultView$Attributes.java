package com.obsatro.navui.viewkit;

import com.obsatro.navui.controlport.NavOnClickListener;
import com.obsatro.navui.core.Model$Attributes;

/**
 * The Attributes enum contains the set of attributes used by the implementation of this view.
 * 
 */
public enum NavButtonSearchResultView$Attributes implements Model$Attributes {
    /**
     * Displays the message text of the view.
     * 
     * @key-type CharSequence
     */
    MESSAGE(CharSequence.class),

    /**
     * Displays the text within the action button.
     * 
     * @key-type CharSequence
     */
    BUTTON_TEXT(CharSequence.class),

    /**
     * Set this listener to be informed of any click events on the button.
     * 
     * @key-type NavOnClickListener
     */
    BUTTON_CLICK_LISTENER(NavOnClickListener.class);

    /**
     * The message and button text are CharSequence and the listener a NavOnClickListener; the
     * field below is assigned here although declared later, which Java allows.
     */
    NavButtonSearchResultView$Attributes(Class<?> valueType) {
        this.valueType = valueType;
    }

    @Override
    public final Class<?> getType() {
        return this.valueType;
    }

    private final Class<?> valueType;

}
