/*
 * The three online routing modes that route criteria can select from.
 */
package com.obsatro.navui.sigtaskkit.route;

public enum SigRouteCriteria$OnlineRoutingMode
{
    ONBOARD_ONLY,
    HYBRID,
    ONLINE_ONLY
}
