package com.obsatro.navui.mapviewkit;

import com.obsatro.navui.controlport.NavOnDirectiveClickedListener;
import com.obsatro.navui.core.Model$Attributes;

import java.util.List;

/**
 * The different model attributes.
 */
public enum NavConfirmDownloadView$Attributes implements Model$Attributes
{
    /**
     * The main title message.
     */
    MESSAGE_TEXT(CharSequence.class),

    /**
     * The listener for button bar item clicks.
     */
    BUTTON_BAR_ITEM_CLICK_LISTENER(NavOnDirectiveClickedListener.class),

    /**
     * The list of namely of directive consisting of buttonBar presented in layout
     * Note: The order of directive in the list should be same as the order in layout
     */
    BUTTON_BAR_FILTERED_DIRECTIVE_LIST(List.class);

    /**
     * BUTTON_BAR_FILTERED_DIRECTIVE_LIST stores the raw List.class, so getType reports only the
     * container and never the element type. The order of its entries must follow the layout.
     */
    private final Class<?> type;

    private NavConfirmDownloadView$Attributes(Class<?> type)
    {
        this.type = type;
    }

    @Override
    public Class<?> getType()
    {
        return type;
    }
}
