/*
 * Visibility of a route plan: visible, or one of three invisible variants.
 */
package com.obsatro.navui.sigtaskkit.managers.route;

public enum SigRoutePlan$VisibilityState
{
    VISIBLE,
    INVISIBLE,
    INVISIBLE_NO_THEME,
    INVISIBLE_OBSCURED
}
