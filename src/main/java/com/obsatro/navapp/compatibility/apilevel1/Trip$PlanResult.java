/*
 * Enumerates ten plan result constants, PLAN_OK first and nine others after it; declaration order
 * fixes each ordinal.
 */
package com.obsatro.navapp.compatibility.apilevel1;

public enum Trip$PlanResult {
    PLAN_OK,
    UNKNOWN_ERROR,
    SOURCE_NOT_FOUND,
    DESTINATION_NOT_FOUND,
    NO_TRIP_FOUND,
    NO_TRIP_FOUND_CRITERIA_FAILED,
    TRIP_PLANNING_ABANDONED,
    TRIP_PLANNING_INTERRUPTED,
    TRIP_CANCELLED,
    TRIP_NOT_FOUND
}
