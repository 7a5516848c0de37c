package com.obsatro.navui.viewkit;

import com.obsatro.navui.controlport.NavOnClickListener;
import com.obsatro.navui.controlport.NavOnLongClickListener;
import com.obsatro.navui.core.Model$Attributes;

/** The possible attributes for this view. */
public enum NavSelectionItemView$Attributes implements Model$Attributes {
    /**
     * Both texts take CharSequence, so styled text is accepted as well as String.
     */
    PRIMARY_TEXT(CharSequence.class),
    SECONDARY_TEXT(CharSequence.class),
    /**
     * Click and long click use separate listener types and are set as separate attributes.
     */
    CLICK_LISTENER(NavOnClickListener.class),
    LONG_CLICK_LISTENER(NavOnLongClickListener.class);

    private final Class<?> valueType;

    /**
     * Instantiates a new attributes enum value.
     *
     * @param type  the type of the attribute
     */
    NavSelectionItemView$Attributes(final Class<?> type) {
        this.valueType = type;
    }

    @Override
    public Class<?> getType() {
        return valueType;
    }
}
