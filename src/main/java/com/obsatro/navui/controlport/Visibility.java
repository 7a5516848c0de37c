package com.obsatro.navui.controlport;

/**
 * 
 * Defines the visibility states of NavUI Controls.
 * 
 */
public enum Visibility {

    /**
     * This view is invisible, and it doesn't take any space for layout purposes.
     */
    GONE,

    /**
     * This view is invisible, but it still takes up space for layout purposes.
     */
    INVISIBLE,

    /**
     * This view is visible.
     */
    VISIBLE;


}
