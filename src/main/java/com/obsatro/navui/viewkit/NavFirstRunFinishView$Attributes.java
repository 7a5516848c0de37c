package com.obsatro.navui.viewkit;

import com.obsatro.navui.controlport.NavOnClickListener;
import com.obsatro.navui.core.Model$Attributes;

/** The attributes that can be used by a NavFirstRunFinishView */
public enum NavFirstRunFinishView$Attributes implements Model$Attributes {
    /** The title label. Type {@link CharSequence} */
    TITLE(CharSequence.class),

    /** The icon. Type {@link Integer} */
    ICON(Integer.class),

    /** The message. Type {@link CharSequence} */
    MESSAGE(CharSequence.class),

    /** The button label. Type {@link CharSequence} */
    BUTTON_LABEL(CharSequence.class),

    /** The click listener. Type {@link NavOnClickListener} */
    CLICK_LISTENER(NavOnClickListener.class),

    /**
     * Ends the constant list. ICON takes an Integer, and TITLE, MESSAGE and BUTTON_LABEL take
     * CharSequence, so plain Strings fit those three.
     */
    ;

    private final Class<?> type;

    private NavFirstRunFinishView$Attributes(final Class<?> type) {
        this.type = type;
    }

    /**
     * Declared final, so it always returns the constructor's class.
     */
    @Override
    public final Class<?> getType() {
        return type;
    }
}
