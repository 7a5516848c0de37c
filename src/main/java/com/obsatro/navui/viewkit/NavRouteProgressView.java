package com.obsatro.navui.viewkit;

/**
 * View component for indicating route planning progress.
 */
public interface NavRouteProgressView extends NavView<NavRouteProgressView$Attributes> {
}
