package com.obsatro.navui.viewkit;

import com.obsatro.navui.controlport.NavOnClickListener;
import com.obsatro.navui.core.Model$Attributes;

/**
 * Keys for the sub menu model. FOCUS_ID is a String naming the focused item, and EDIT_MODE takes
 * NavActionMenuView.EditMode rather than a Boolean.
 */
public enum NavSubMenuView$Attributes implements Model$Attributes {

    /** Main label to be displayed on the widget. */
    TITLE(String.class),

    /** Whether paging buttons will be shown during paging. */
    PAGING_BUTTONS(Boolean.class),

    /** Whether clicking a partially visible item swipes to it. */
    SWIPE_ON_PARTIALLY_VISIBLE_ITEM_CLICK(Boolean.class),

    /** Listener for a command coming from the ActionMenu. */
    MENU_LISTENER(NavOnActionMenuListener.class),

    /** Glove friendly mode (enlarge some tiles). */
    GLOVE_FRIENDLY_MODE_ENABLED(Boolean.class),

    /** Fade out page indicators. */
    ENABLE_PAGE_INDICATOR_FADING(Boolean.class),

    /** Focus mode enabled/disabled. */
    FOCUS_MODE(Boolean.class),

    /** The id of the focused item. */
    FOCUS_ID(String.class),

    /** Edit mode enabled/disabled. */
    EDIT_MODE(NavActionMenuView.EditMode.class),

    /** Editing done label. */
    EDITING_DONE_TEXT(String.class),

    /** Editing done button click listener. */
    EDITING_DONE_LISTENER(NavOnClickListener.class);

    /**
     * Declared value type per key, fixed when the constant is created.
     */
    private final Class<?> valueType;

    private NavSubMenuView$Attributes(final Class<?> valueType) {
        this.valueType = valueType;
    }

    @Override
    public final Class<?> getType() {
        return valueType;
    }
}
