package com.obsatro.navui.viewkit;

/**
 * How the items of a search are shown.
 */
public enum NavItemScreenMode {
    /** The items are shown as a list. */
    ITEMS_AS_LIST,
    /** The items are shown on the map. */
    ITEMS_ON_MAP
}
