package com.obsatro.navui.mapviewkit;

import android.graphics.drawable.Drawable;

import com.obsatro.navui.controlport.NavOnClickListener;
import com.obsatro.navui.core.Model$Attributes;

public enum NavListMapItem$Attributes implements Model$Attributes
{
    /**
     * Each constant records the class its model value must have. getType is final, so no constant
     * can override it.
     */
    ENABLED(Boolean.class),
    SELECTION_TYPE(NavListMapItem$SelectionType.class),
    CHECKED(Boolean.class),
    /**
     * SUBHEADER_TEXT, LOADING_TEXT and the map size values require a String, while the other text
     * attributes accept any CharSequence.
     */
    SUBHEADER_TEXT(String.class),
    NAME_TEXT(CharSequence.class),
    SECONDARY_TEXT(CharSequence.class),
    ENABLE_TEXTS(Boolean.class),
    SHOW_PROGRESS(Boolean.class),
    PROGRESS_VALUE(Integer.class),
    SHOW_BUTTON(Boolean.class),
    ENABLE_BUTTON(Boolean.class),
    BUTTON_TEXT(CharSequence.class),
    CLICK_LISTENER(NavOnClickListener.class),
    /**
     * The state of the item, which determines the looks of it.
     */
    ITEM_STATE(NavListMapItem$ListMapItemState.class),
    /**
     * Text displayed for item state, like: NO UPDATES AVAILABLE or Up-to-date.
     */
    ITEM_STATE_TEXT(CharSequence.class),
    /**
     *  If true, the text for the current item state should be displayed
     */
    SHOW_ITEM_STATE_TEXT(Boolean.class),
    /**
     * Defines the text to be shown during map loading procedure. Put empty string to
     * hide sign-of-life text.
     */
    LOADING_TEXT(String.class),
    /**
     * Defines the icon to be shown for the item if there is no button and tick to be shown.
     */
    ICON(Drawable.class),
    /**
     * If true click event will be enabled also for item layout.
     */
    ITEM_CLICKABLE(Boolean.class),
    /**
     * The value of the size of the map in localized format. Leave it empty to hide.
     */
    MAP_SIZE_VALUE(String.class),

    /**
     * The value of the map size unit in localized format. Leave it empty to hide.
     */
    MAP_SIZE_UNIT(String.class);

    private NavListMapItem$Attributes(final Class<?> type)
    {
        this.type = type;
    }

    @Override
    public final Class<?> getType()
    {
        return type;
    }

    /**
     * Declared last, but the constructor assigns it for every constant, so its position in the
     * enum body does not matter.
     */
    private final Class<?> type;
}
