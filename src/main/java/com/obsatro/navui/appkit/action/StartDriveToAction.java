package com.obsatro.navui.appkit.action;

/**
 * Starts planning a route to a location.
 */
public interface StartDriveToAction extends Action {}
