package com.obsatro.navapp;

/**
 * The results of planning or cancelling a trip. The constants of API level 1 come first, in their
 * order there.
 */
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
    TRIP_NOT_FOUND,
    TOO_MANY_WAYPOINTS
}
