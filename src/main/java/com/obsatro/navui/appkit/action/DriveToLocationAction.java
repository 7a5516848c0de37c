package com.obsatro.navui.appkit.action;

/**
 * Plans a route to a stored location.
 */
public interface DriveToLocationAction extends Action {}
