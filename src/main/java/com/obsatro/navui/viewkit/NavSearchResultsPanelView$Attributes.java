/*
 * Lists the properties of the search results panel, each tied through getType to its value class.
 * Keys cover the search online button (text, visibility, click listener and a mode), the
 * subcategories button, a result list listener, the sources bar, and the result grid.
 */
package com.obsatro.navui.viewkit;

import com.obsatro.navui.controlport.NavOnClickListener;
import com.obsatro.navui.core.Model$Attributes;

import java.util.List;

/**
 * The attributes that can be set for a search panel view.
 */
public enum NavSearchResultsPanelView$Attributes implements Model$Attributes
{
    SEARCH_ONLINE_BUTTON_TEXT(CharSequence.class),
    SEARCH_ONLINE_BUTTON_VISIBLE(Boolean.class),
    SEARCH_ONLINE_BUTTON_CLICK_LISTENER(NavOnClickListener.class),
    /**
     * The mode takes one of the three values of NavSearchResultsPanelView$SearchOnlineButtonMode.
     */
    SEARCH_ONLINE_BUTTON_MODE(NavSearchResultsPanelView$SearchOnlineButtonMode.class),
    SHOW_SUBCATEGORIES_BUTTON_VISIBLE(Boolean.class),
    SHOW_SUBCATEGORIES_BUTTON_TEXT(CharSequence.class),
    SHOW_SUBCATEGORIES_BUTTON_CLICK_LISTENER(NavOnClickListener.class),
    LIST_CALLBACK(NavOnSearchResultListListener.class),
    SOURCES_BAR_VISIBILITY(Boolean.class),
    /**
     * Headers and columns use the raw List class, so their element type is not recorded.
     */
    RESULTS_HEADERS(List.class),
    RESULTS_COLUMNS(List.class),
    /**
     * The POI column and the focus column are given as Integer values.
     */
    RESULTS_POI_COLUMN(Integer.class),
    RESULTS_FOCUS_COLUMN(Integer.class),
    FOCUS_MODE(Boolean.class),

    ;

    private final Class<?> valueType;

    private NavSearchResultsPanelView$Attributes(final Class<?> type)
    {
        this.valueType = type;
    }

    @Override
    public final Class<?> getType()
    {
        return this.valueType;
    }
}
