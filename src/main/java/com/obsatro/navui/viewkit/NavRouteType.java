package com.obsatro.navui.viewkit;

/**
 * Describes the type of a route.
 */
public enum NavRouteType
{
    /**
     * This is the value type of the ROUTE_TYPE attribute in NavRouteBarView.Attributes.
     */
    ACTIVE,
    A_TO_B
}
