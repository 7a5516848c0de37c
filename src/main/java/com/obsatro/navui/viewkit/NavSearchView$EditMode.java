package com.obsatro.navui.viewkit;

/**
 * Indicates what is currently being edited: Search terms or the modifiers.
 */
public enum NavSearchView$EditMode {
    /**
     * NONE means neither the search string nor a location modifier is being edited.
     */
    LOCATION_MODIFIER,SEARCH_STRING,NONE
}
