/*
 * Lifecycle states of a route plan; DestroyPlanTask marks associated plans INVALIDATING while
 * tearing them down.
 */
package com.obsatro.navui.sigtaskkit.managers.route;

public enum SigRoutePlan$State
{
    INIT,
    UNDER_PLAN,
    PLANNING,
    PLANNED,
    ACTIVATING,
    ACTIVE,
    STARTED,
    ARRIVED,
    PASSED,
    INVALIDATING,
    INVALID,
    DEAD
}
