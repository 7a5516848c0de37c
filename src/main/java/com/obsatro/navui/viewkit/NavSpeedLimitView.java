/*
 * Speed limit shield view, bound to NavSpeedLimitView$Attributes through the NavView type
 * parameter.
 */
package com.obsatro.navui.viewkit;


public interface NavSpeedLimitView extends NavView<NavSpeedLimitView$Attributes> {
}
