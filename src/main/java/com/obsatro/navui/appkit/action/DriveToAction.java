package com.obsatro.navui.appkit.action;

/**
 * Plans a route to a location.
 */
public interface DriveToAction extends Action {}
