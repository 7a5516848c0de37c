package com.obsatro.navui.taskkit.route;

/**
 * Defines the avoid criteria level of different criteria.
 *
 */
public enum RoutePlan$Criteria$AvoidCriteriaLevel {

    /** No avoid criteria is used */
    DISABLED,

    /** The avoid criteria is minimal used and a route is still valid when this criteria cannot be satisfied. */
    AVOID,

    /** If this criteria cannot be satisfied the route is invalid. */
    FORBID
}
