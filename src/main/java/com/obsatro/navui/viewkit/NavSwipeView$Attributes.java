package com.obsatro.navui.viewkit;

import com.obsatro.navui.controlport.NavOnClickListener;
import com.obsatro.navui.core.Model$Attributes;

import java.util.List;

/**
 * The next button uses two Booleans for visible and enabled, while the skip button uses a
 * Visibility value. SWIPING_PANELS is a raw List.
 */
public enum NavSwipeView$Attributes implements Model$Attributes {

    /**
     * A list of panels containing text and optional swipe image.
     */
    SWIPING_PANELS(List.class),

    /**
     * Text shown on next button.
     */
    NEXT_BUTTON_TEXT(String.class),

    /** Next button visibility. */
    NEXT_BUTTON_VISIBLE(Boolean.class),

    /** Next button enabled, false if button should be grayed out. */
    NEXT_BUTTON_ENABLED(Boolean.class),

    /** OnClicklistener for the "next" button. */
    NEXT_BUTTON_CLICK_LISTENER(NavOnClickListener.class),

    /**
     * Skip button will be visible only when there are at least two
     * items in swiping list.
     */
    SKIP_BUTTON_VISIBILITY(Visibility.class),

    /**
     * Text shown on skip button.
     */
    SKIP_BUTTON_TEXT(String.class),

    /** OnClicklistener for the skip button. */
    SKIP_BUTTON_CLICK_LISTENER(NavOnClickListener.class);

    /**
     * Declared value type, fixed per constant. The element type of the panel list is not captured
     * here.
     */
    private final Class<?> valueType;

    private NavSwipeView$Attributes(final Class<?> valueType) {
        this.valueType = valueType;
    }

    @Override
    public final Class<?> getType() {
        return valueType;
    }
}
