package com.obsatro.navui.viewkit;

public enum NavSpeedLimitView$ShieldType {
    /** Typical speedlimit shield shared on most of the countries in the world */
    NORMAL(true),

    /** Speedlimit shield used in USA */
    USA(false),

    /** Speedlimit shield used in Canada (Quebec) */
    CANADA(false);


    /**
     * True only for NORMAL, while USA and CANADA are non-round. Unlike ShieldShape, this enum has
     * no ROUND or SQUARE constant.
     */
    private final boolean round;

    private NavSpeedLimitView$ShieldType(final boolean round) {
        this.round = round;
    }

    /**
     * The shield type concerned whether a round or square shape of speedlimit shield is used.
     * @return true if round shape used otherwise false.
     */
    public final boolean isRound() {
        return this.round;
    }
}
