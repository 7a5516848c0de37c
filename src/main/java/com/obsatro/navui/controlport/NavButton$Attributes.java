package com.obsatro.navui.controlport;

import com.obsatro.navui.core.Model$Attributes;

/**
 * This enumerates possible sets of attributes/properties that can be applied to NavButton instances.
 * 
 */
public enum NavButton$Attributes implements Model$Attributes {

    /**
     * Property containing the button text.<br>
     *
     * Possible type is CharSequence.
     */
    TEXT(CharSequence.class),

    /**
     * Property containing the on click listener of this button.
     *
     * Possible type is {@link NavOnClickListener}.
     */
    CLICK_LISTENER(NavOnClickListener.class),

    /**
     * Property containing the on long click listener of this button.
     *
     * Possible type is {@link NavOnLongClickListener}.
     */
    LONG_CLICK_LISTENER(NavOnLongClickListener.class),

    /**
     * Property containing the selection index of this button.<br>
     *
     * Possible type is Integer
     */
    SELECTED_INDEX(Integer.class),

    /**
     * Property containing the state change listener of this button.
     *
     * Possible type is {@link NavOnSelectionChangedListener}.
     */
    SELECTION_CHANGED_LISTENER(NavOnSelectionChangedListener.class),

    /**
     * Property containing the focus mode of this button.
     * If focus mode is true the button is focusable.
     * If false the button is not focusable
     *
     * Possible type is Boolean.
     */
    FOCUS_MODE(Boolean.class),

    /**
     * Property containing the background state of this button.
     * This method is used to set a different background state for the button (normal, pressed or highlight).
     * Possible type is {@link NavButton$ButtonBackgroundState}
     */
    BACKGROUND_STATE(NavButton$ButtonBackgroundState.class),

    /**
     * Property containing the 'next' focusable Views <em>they'll</em> get the focus when the
     * user presses the arrow keys.
     *
     * Possible type is the {@link NextFocusInfo}
     */
    NEXT_FOCUS(NextFocusInfo.class),

    /**
     * Property containing the visibility of this button.
     *
     * Possible type is {@link com.obsatro.navui.viewkit.Visibility}.
     */
    VISIBILITY(com.obsatro.navui.viewkit.Visibility.class);

    /**
     * The value class expected for this key. VISIBILITY names the viewkit Visibility in full, so
     * values must be of that type and not of a Visibility class in this package.
     */
    private final Class<?> type;

    /**
     * Every constant must supply its class. For example, CLICK_LISTENER takes NavOnClickListener
     * and SELECTED_INDEX takes Integer.
     */
    private NavButton$Attributes(final Class<?> type) {
        this.type = type;
    }

    /**
     * Final so that a constant body cannot override the declared type.
     */
    @Override
    public final Class<?> getType() {
        return type;
    }
}
