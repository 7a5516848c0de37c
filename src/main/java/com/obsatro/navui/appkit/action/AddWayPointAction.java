package com.obsatro.navui.appkit.action;

/**
 * Adds a location as a stop to the current route.
 */
public interface AddWayPointAction extends Action {}
