package com.obsatro.navui.viewkit;

/**
 * Provides access to the Route Bar View.
 */
public interface NavRouteBarView extends NavView<NavRouteBarView$Attributes> {
}
