package com.obsatro.navui.appkit.action;

/**
 * Starts a route from the selected location.
 */
public interface StartRouteFromHereAction extends Action {}
