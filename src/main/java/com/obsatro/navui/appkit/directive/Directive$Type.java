package com.obsatro.navui.appkit.directive;

/**
 * Each constant carries its own int value; value() returns it, independent of how the constants
 * are declared.
 */
public enum Directive$Type {
    /** Type will be defined automatically. */
    NONE(0),
    /** An directive with the highest priority. */
    PRIMARY(1),
    /** Highest priority directive in the lower right corner. */
    NEGATIVE(2);

    /**
     * NONE is 0, PRIMARY is 1 and NEGATIVE is 2, as passed to the constructor.
     */
    private final int value;

    /**
     * Creates a new Directive type with given value.
     * @param value Directive type value.
     */
    private Directive$Type(final int value) {
        this.value = value;
    }

    /**
     * Returns a directive type value.
     * @return Associated directive type value.
     */
    public final int value() {
        return value;
    }
}
