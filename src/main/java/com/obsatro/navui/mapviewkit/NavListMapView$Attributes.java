package com.obsatro.navui.mapviewkit;

import android.widget.ListAdapter;

import com.obsatro.navui.controlport.NavOnClickListener;
import com.obsatro.navui.controlport.NavOnDirectiveClickedListener;
import com.obsatro.navui.core.Model$Attributes;

import java.util.List;

/**
 * Header links and hints use NavOnClickListener, while the button bar uses
 * NavOnDirectiveClickedListener through CLICK_LISTENER.
 */
public enum NavListMapView$Attributes implements Model$Attributes
{
    /**
     * The main title message.
     */
    TITLE(CharSequence.class),

    /**
     * The link primary text.
     */
    LINK_TEXT(CharSequence.class),

    /**
     * The link secondary text.
     */
    LINK_SECONDARY_TEXT(CharSequence.class),

    /**
     * The link click listener.
     */
    LINK_CLICK_LISTENER(NavOnClickListener.class),

    /**
     * The hint primary text
     */
    HINT_PRIMARY_TEXT(CharSequence.class),

    /**
     * The hint secondary text
     */
    HINT_SECONDARY_TEXT(CharSequence.class),

    /**
     * The hint click listener
     */
    HINT_CLICK_LISTENER(NavOnClickListener.class),

    /**
     * The visibility flag of hint header view.
     */
    HINT_VISIBILITY(Boolean.class),

    /**
     * The warning message text.
     */
    WARNING_MESSAGE_TEXT(CharSequence.class),

    /**
     * The list adapter.
     */
    LIST_ADAPTER(ListAdapter.class),

    /**
     * The listener for the button bar.
     */
    CLICK_LISTENER(NavOnDirectiveClickedListener.class),

    /**
     * The list of namely of directive consisting of buttonBar presented in layout
     * Note: The order of directive in the list should be same as the order in layout
     */
    FILTERED_DIRECTIVE_LIST(List.class);

    /**
     * FILTERED_DIRECTIVE_LIST is typed as a raw List, so getType does not describe its elements.
     * Keep the entries in the same order as the layout.
     */
    private final Class<?> type;

    private NavListMapView$Attributes(Class<?> type)
    {
        this.type = type;
    }

    @Override
    public Class<?> getType()
    {
        return type;
    }
}
