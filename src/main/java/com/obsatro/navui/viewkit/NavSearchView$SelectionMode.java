package com.obsatro.navui.viewkit;

/**
 * The selection modes of the search view.
 */
public enum NavSearchView$SelectionMode {

    /**
     * Set through setSelectionMode or through the SELECTION_MODE attribute.
     */
    SUGGESTIONS,
    LOCATION_MODIFIERS,
    MAP_AREA,
    ADDRESS_OPTIONS,
    DETAILED_SEARCH_HINT;
}
