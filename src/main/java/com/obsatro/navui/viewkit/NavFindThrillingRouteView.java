package com.obsatro.navui.viewkit;

/**
 * Represents the map screen mode for 'find thrilling' route
 */
public interface NavFindThrillingRouteView extends NavView<NavFindThrillingRouteView$Attributes> {
}
