/*
 * Lists the properties of the search provider detail pane, each tied through getType to its value
 * class, covering the title, the list, loading text and state, and scroll options.
 */
package com.obsatro.navui.viewkit;

import android.widget.ListAdapter;

import com.obsatro.navui.controlport.NavOnListListener;
import com.obsatro.navui.core.Model$Attributes;

/**
 * The attributes that can be set for a search provider detail view.
 */
public enum NavSearchProviderDetailView$Attributes implements Model$Attributes
{
    TITLE(CharSequence.class),
    /**
     * The rows come from an Android ListAdapter, and list events go to a NavOnListListener.
     */
    LIST_ADAPTER(ListAdapter.class),
    LIST_CALLBACK(NavOnListListener.class),
    LOADING_TEXT(CharSequence.class),
    FAST_SCROLL_LIST_MODE_ENABLED(Boolean.class),
    LIST_SCROLL_BUTTONS_VISIBLE(Boolean.class),
    LOADING_DATA(Boolean.class),

    ;

    private final Class<?> valueType;

    private NavSearchProviderDetailView$Attributes(final Class<?> type)
    {
        this.valueType = type;
    }

    @Override
    public final Class<?> getType()
    {
        return this.valueType;
    }
}
