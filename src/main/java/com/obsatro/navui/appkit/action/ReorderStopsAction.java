package com.obsatro.navui.appkit.action;

/**
 * Reorders the stops of the current route.
 */
public interface ReorderStopsAction extends Action {}
