/*
 * Lists the kinds of alternative or avoid restriction that route criteria can carry.
 */
package com.obsatro.navui.sigtaskkit.route;

public enum SigRouteCriteria$AlternativeCriteriaType
{
    NONE,
    FIRST_TURNING,
    DISTANCE_BASED,
    ROUTE_BASED
}
