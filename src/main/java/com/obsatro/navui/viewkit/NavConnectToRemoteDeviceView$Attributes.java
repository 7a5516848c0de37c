package com.obsatro.navui.viewkit;

import android.graphics.drawable.Drawable;

import com.obsatro.navui.controlport.NavOnClickListener;
import com.obsatro.navui.core.Model$Attributes;

/**
 * The Attributes enum contains the set of attributes used by the implementation of this view.
 * 
 */
public enum NavConnectToRemoteDeviceView$Attributes implements Model$Attributes {

    /**
     * The String displayed in the header of the view.
     * 
     * @key-type CharSequence
     */
    HEADER_LABEL_TEXT(CharSequence.class),

    /**
     * The drawable that illustrates the action on the view.
     * 
     * @key-type Drawable
     */
    CONNECT_IMAGE(Drawable.class),

    /**
     * The String for a brief description of the action required by the user.
     * 
     * @key-type CharSequence
     */
    CONNECT_DESCRIPTION(CharSequence.class),

    /**
     * String displayed in the connect button.
     * 
     * @key-type CharSequence
     */
    CONNECT_BUTTON_TEXT(CharSequence.class),
    
    /**
     * This listener will receive click events of the connect button.
     * 
     * @key-type NavOnClickListener
     */
    CONNEC_BUTTON_ON_CLICK_LISTENER(NavOnClickListener.class);

    /**
     * Header, description and button texts are CharSequence, the image is a Drawable, and the
     * button listener is a NavOnClickListener.
     */
    NavConnectToRemoteDeviceView$Attributes(final Class<?> valueType) {
        this.valueType = valueType;
    }

    /**
     * Final, so no constant body can report a different type than the one passed in.
     */
    @Override
    public final Class<?> getType() {
        return valueType;
    }

    private final Class<?> valueType;
}
