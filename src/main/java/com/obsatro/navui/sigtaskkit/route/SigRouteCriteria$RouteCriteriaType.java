/*
 * Kinds of route criteria, which SigRouteCriteria stores and returns unchanged.
 */
package com.obsatro.navui.sigtaskkit.route;

public enum SigRouteCriteria$RouteCriteriaType
{
    NONE,
    FIND_ALTERNATIVES,
    CLOUD
}
