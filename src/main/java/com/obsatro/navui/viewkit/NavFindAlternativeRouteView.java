package com.obsatro.navui.viewkit;

/**
 * A view depicting and offering the function to the user to choose between alternative computed
 * routes.
 */
public interface NavFindAlternativeRouteView extends NavView<NavFindAlternativeRouteView$Attributes> {
}
