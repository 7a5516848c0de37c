package com.obsatro.navui.viewkit;

/**
 * Speed limit item states
 */
public enum NavIconSelectionPopupView$Mode {
    /**
     * With label
     */
    FULL,

    /**
     * Only with value
     */
    COMPACT
}
