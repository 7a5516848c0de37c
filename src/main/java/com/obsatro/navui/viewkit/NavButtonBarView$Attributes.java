package com.obsatro.navui.viewkit;

import com.obsatro.navui.controlport.NavOnDirectiveClickedListener;
import com.obsatro.navui.core.Model$Attributes;

import java.util.List;

/**
 * The Attributes enum contains the set of attributes used by the implementation of this view.
 *
 *
 */
public enum NavButtonBarView$Attributes implements Model$Attributes {
    /**
     * The listener for clicks from the buttons.
     *
     * @key-type NavOnDirectiveClickedListener
     */
    CLICK_LISTENER(NavOnDirectiveClickedListener.class),

    /**
     * Set the list of Filtered directives to display.
     *
     * @key-type List
     */
    FILTERED_DIRECTIVE_LIST(List.class),

    /**
     * The focus mode for the buttons.
     *
     * @key-type Boolean
     */
    FOCUS_MODE(Boolean.class);

    private final Class<?> valueType;

    /**
     * FILTERED_DIRECTIVE_LIST is keyed by raw List, so the element type of the directives is not
     * recorded in the key.
     */
    NavButtonBarView$Attributes(final Class<?> valueType) {
        this.valueType = valueType;
    }

    /**
     * Final, so per-constant bodies cannot report another type.
     */
    @Override
    public final Class<?> getType() {
        return valueType;
    }

}
