package com.obsatro.navui.controlport;

/**
 * This enumerates a possible set of selection options.
 */
public enum NavCombinedButton$Enabled {

    /**
     * Left button enabled state.
     */
    LEFT(0),

    /**
     * Right button enabled state.
     */
    RIGHT(1);

    /**
     * LEFT is 0 and RIGHT is 1. The numbers are stored here and do not come from ordinal().
     */
    private final int value;

    private NavCombinedButton$Enabled(int value) {
        this.value = value;
    }

    /**
     * Returns the stored number.
     */
    public final int value() {
        return value;
    }
}
