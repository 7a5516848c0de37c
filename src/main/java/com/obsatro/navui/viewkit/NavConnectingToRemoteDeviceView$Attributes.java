package com.obsatro.navui.viewkit;

import com.obsatro.navui.core.Model$Attributes;

/**
 * The Attributes enum contains the set of attributes used by the implementation of this view.
 * 
 */
public enum NavConnectingToRemoteDeviceView$Attributes implements Model$Attributes {

    /**
     * The String displayed as the title of the view.
     * 
     * @key-type CharSequence
     */
    TITLE_LABEL(CharSequence.class),

    /**
     * The Name of remote device.
     * 
     * @key-type CharSequence
     */
    REMOTE_DEVICE_LABEL(CharSequence.class),

    /**
     * The bonding confirmation message shown to the user.
     * 
     * @key-type CharSequence
     */
    BONDING_CONFIRMATION_MESSAGE_LABEL(CharSequence.class);

    /**
     * All three keys take CharSequence: the title, the remote device name and the bonding
     * confirmation message.
     */
    NavConnectingToRemoteDeviceView$Attributes(final Class<?> valueType) {
        this.valueType = valueType;
    }

    /**
     * Final, so the type stays the constructor argument.
     */
    @Override
    public final Class<?> getType() {
        return valueType;
    }

    private final Class<?> valueType;
}
