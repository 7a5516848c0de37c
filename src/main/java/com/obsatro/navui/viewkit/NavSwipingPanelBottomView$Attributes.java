package com.obsatro.navui.viewkit;

import com.obsatro.navui.controlport.NavOnClickListener;
import com.obsatro.navui.core.Model$Attributes;

/**
 * Unlike NavSwipeView, next button visibility here is a Visibility value, with enablement as a
 * separate Boolean.
 */
public enum NavSwipingPanelBottomView$Attributes implements Model$Attributes {

    /**
     * Description shown below a panel.
     */
    DESCRIPTION(String.class),

    /**
     * Text shown on the "next" button below a panel.
     */
    NEXT_BUTTON_TEXT(String.class),

    /**
     * Visibility of the "next" button below a panel.
     */
    NEXT_BUTTON_VISIBILITY(Visibility.class),

    /**
     * Is the "next" button enabled.
     */
    NEXT_BUTTON_ENABLED(Boolean.class),

    /**
     * OnClicklistener for the "next" button.
     */
    NEXT_BUTTON_CLICK_LISTENER(NavOnClickListener.class);

    /**
     * Declared value type per key, fixed at construction.
     */
    private final Class<?> valueType;

    private NavSwipingPanelBottomView$Attributes(final Class<?> valueType) {
        this.valueType = valueType;
    }

    @Override
    public final Class<?> getType() {
        return valueType;
    }
}
