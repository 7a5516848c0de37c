package com.obsatro.navui.sigviewkit;

/**
 * Both values are resolved with toAttribute and mapped onto the button bar's attributes.
 */
public enum SigBaseMapView$ButtonBar$Alias {
    /** Filtered directive list to be displayed in the button bar. */
    BUTTON_BAR_FILTERED_DIRECTIVE_LIST,

    /** Click listener to be set if interested in button bar clicks. */
    BUTTON_BAR_ITEM_CLICK_LISTENER
}
