package com.obsatro.navui.controlport;

/**
 * The horizontal alignment of the badge
 */
public enum NavBadgedImage$BadgeHorizontalPosition {

    /**
     * Left alignment of the badge
     */
    LEFT,

    /**
     * Center alignment of the badge
     */
    CENTER,

    /**
     * Right alignment of the badge
     */
    RIGHT
}
