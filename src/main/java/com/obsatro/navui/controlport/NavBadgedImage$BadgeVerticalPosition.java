package com.obsatro.navui.controlport;

/**
 * The vertical alignment of the badge
 */
public enum NavBadgedImage$BadgeVerticalPosition {

    /**
     * Top alignment of the badge
     */
    TOP,

    /**
     * Center alignment of the badge
     */
    CENTER,

    /**
     * Bottom alignment of the badge
     */
    BOTTOM
}
