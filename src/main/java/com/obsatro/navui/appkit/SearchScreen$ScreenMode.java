/*
 * Enum of two constants, ITEMS_AS_LIST and ITEMS_ON_MAP, with no fields.
 */
package com.obsatro.navui.appkit;

public enum SearchScreen$ScreenMode {
    ITEMS_AS_LIST,
    ITEMS_ON_MAP
}
