package com.obsatro.navui.viewkit;

/**
 * Provides access to the Route Preview View.
 */
public interface NavRoutePreviewView extends NavView<NavRoutePreviewView$Attributes> {
}
