/*
 * Enumerates five speed limit result constants, from OUT_OF_RANGE to SPEED_LIMIT_CLEARED.
 */
package com.obsatro.navapp.compatibility.apilevel1;

public enum Trip$SpeedLimitResult {
    OUT_OF_RANGE,
    INVALID_URI,
    NO_ACTIVE_TRIP,
    SPEED_LIMIT_SET,
    SPEED_LIMIT_CLEARED
}
