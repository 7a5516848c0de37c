package com.obsatro.navui.viewkit;

import com.obsatro.navui.controlport.NavOnClickListener;
import com.obsatro.navui.core.Model$Attributes;

/**
 * A subscription ending view Contains a dialog that presents message to the user and allows to renew subscription right away.
 * 
 */
public enum NavSubscriptionEndingView$Attributes implements Model$Attributes {
    /** The title of the dialog */
    TITLE(String.class),

    /** The text of the message. */
    MESSAGE_TEXT(String.class),

    /** The label for the button that allows to renew subscription later. */
    RENEW_LATER_BUTTON_LABEL(String.class),

    /** The click listener that handles clicks on the "renew later" button. */
    RENEW_LATER_BUTTON_LISTENER (NavOnClickListener.class),

    /** The label for the button that allows to renew subscription immediately. */
    RENEW_NOW_BUTTON_LABEL(String.class),

    /** The click listener that handles clicks on the "renew now" button. */
    RENEW_NOW_BUTTON_LISTENER (NavOnClickListener.class);

    /**
     * Declared value type per key. Each of the two buttons needs both a String label and a
     * NavOnClickListener.
     */
    private final Class<?> valueType;

    private NavSubscriptionEndingView$Attributes(final Class<?> valueType) {
        this.valueType = valueType;
    }

    /**
     * Final and shared by all constants; it returns the class given at construction.
     */
    @Override
    public final Class<?> getType() {
        return valueType;
    }
}
