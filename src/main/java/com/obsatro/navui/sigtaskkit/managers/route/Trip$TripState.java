/*
 * Lifecycle states of a trip, matching SigRoutePlan$State without PASSED and DEAD.
 */
package com.obsatro.navui.sigtaskkit.managers.route;

public enum Trip$TripState
{
    INIT,
    UNDER_PLAN,
    PLANNING,
    PLANNED,
    ACTIVATING,
    ACTIVE,
    STARTED,
    ARRIVED,
    INVALIDATING,
    INVALID
}
