package com.obsatro.navui.appkit.menu;

/**
 * Represents position of badge horizontally, compared to the menu icon badge.
 */
public enum MenuItem$MenuBadgeHorizontalPosition {
    /**
     * Constants run from left to right.
     */
    LEFT,
    CENTER,
    RIGHT
}
