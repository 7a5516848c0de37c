package com.obsatro.navui.viewkit;

/**
 * Types of items supported by the smart panel.
 */
public enum NavWorkSmartItemView$ItemType
{
    /** Primary item. */
    PRIMARY(0),

    /** Secondary item. */
    SECONDARY(1),
    ;

    /**
     * Explicit codes, PRIMARY is 0 and SECONDARY is 1. They are kept apart from ordinal(), so
     * reordering the constants leaves them unchanged.
     */
    private final int value;

    private NavWorkSmartItemView$ItemType(final int v)
    {
        this.value = v;
    }

    /**
     * The integer value of the enum.
     *
     * @return The integer value.
     */
    public int intValue()
    {
        return this.value;
    }
}
