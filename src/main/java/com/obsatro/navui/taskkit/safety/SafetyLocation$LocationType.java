/*
 * Names the kinds of safety location, each tagged with an integer alertCode that the constructor
 * sets once.
 */
package com.obsatro.navui.taskkit.safety;

/**
 * Type of SafetyLocation.
 */
public enum SafetyLocation$LocationType {
    /**
     * The codes run from 1 to 14 and each is used once, but they do not follow declaration order:
     * RED_LIGHT_AND_SPEED_CAM has ordinal 6 yet alertCode 1.
     */
    FIXED_SPEED_CAM(3), MOBILE_SPEED_CAM(4), LIKELY_MOBILE_ZONE(8), AVERAGE_SPEED_ZONE(6), SPEED_ENFORCEMENT_ZONE(7), RED_LIGHT_CAM(2), RED_LIGHT_AND_SPEED_CAM(1), TRAFFIC_RESTRICTION_CAM(5), FIXED_DANGER_ZONE(10), FIXED_CERTIFIED_ZONE(12), MOBILE_RISK_ZONE(13), BLACKSPOT(9), RAILWAY(11), MISCELLANEOUS(14);
    /** Numeric code associated with the location type. */
    public final int alertCode;
    SafetyLocation$LocationType(int alertCode) {
        this.alertCode = alertCode;
    }
}
