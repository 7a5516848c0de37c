package com.obsatro.navui.appkit;

/**
* Types of menu set.
*/
public enum AppContext$MenuSet$Type {
    /**
     * These values are the keys of AppContext$MenuSet, and getMenuModel uses them to pick a menu.
     */
    MAIN_MENU, SHORTCUT_MENU;
}
