package com.obsatro.navui.controlport;

/**
 * This holds a possible set of background a state of the button (used to determine image look).
 */
public enum NavButton$ButtonBackgroundState {

    /**
     * The button has a normal status.
     */
    NORMAL,

    /**
     * The button is pressed
     */
    PRESSED,

    /**
     * The button has the highlight animation.
     */
    HIGHLIGHT_ANIMATION
}
