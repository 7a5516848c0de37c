/*
 * Enumerates four modify result constants, UNKNOWN_EVENT first and NO_ACTIVE_ROUTE last.
 */
package com.obsatro.navapp.compatibility.apilevel1;

public enum TripEvent$ModifyResult {
    UNKNOWN_EVENT,
    OUT_OF_RANGE,
    INVALID_URI,
    NO_ACTIVE_ROUTE
}
