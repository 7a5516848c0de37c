/*
 * The two orders, normal and reverse, offered for listing a plan's alternative routes.
 */
package com.obsatro.navui.sigtaskkit.managers.route;

public enum SigRoutePlan$AlternativeDisplayOrder
{
    NORMAL,
    REVERSE
}
