package com.obsatro.navui.viewkit;

/**
 * Provides access to the Route Decision View.
 */
public interface NavRouteDecisionView extends NavView<NavRouteDecisionView$Attributes> {
}
