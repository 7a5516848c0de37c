package com.obsatro.navui.appkit.menu;

/**
 * Represents position of badge vertically, compared to the menu icon badge.
 */
public enum MenuItem$MenuBadgeVerticalPosition {
    /**
     * Constants run from top to bottom.
     */
    TOP,
    CENTER,
    BOTTOM
}
