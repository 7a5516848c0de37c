package com.obsatro.navui.viewkit;

/**
 * State of the item.
 */
public enum NavWorkSmartItemView$ItemState
{
    /** Normal state. */
    NORMAL,

    /** The state when the item is held down. */
    PRESSED,

    /** The state when the item is disabled and shouldn't be clickable. */
    DISABLED,
}
