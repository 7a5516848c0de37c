package com.obsatro.navui.viewkit;

public enum NavSpeedLimitView$ShieldShape {
    /** The shield for default speedlimit display */
    NORMAL(true),

    /** Shield used in USA */
    USA(false),

    /** Shield used in Canada (Quebec) */
    CANADA(false),

    /** Typical speedlimit shield for round shared on most of the countries in the world */
    ROUND(true),

    /** Typical map label shield shared on most of the countries in the world */
    SQUARE(false);

    /**
     * Set once per constant. It is true only for NORMAL and ROUND, and false for USA, CANADA and
     * SQUARE.
     */
    private final boolean round;

    private NavSpeedLimitView$ShieldShape(final boolean round) {
        this.round = round;
    }

    /**
     * The shield type concerned whether a round or square shape of speedlimit shield is used.
     * @return true if round shape used otherwise false.
     */
    public final boolean isRound() {
        // Fixed for a given shape; it never changes at runtime.
        return this.round;
    }
}
