package com.obsatro.navui.appkit.menu;

/**
 * Type of ItemType item. It can be primary for dedicated menu buttons or secondary for option menu.
 */
public enum MenuItem$ItemType {
    /**
     * PRIMARY is for dedicated menu buttons; SECONDARY is for the options menu.
     */
    PRIMARY, SECONDARY
}
