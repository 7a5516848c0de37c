package com.obsatro.navui.appkit.action;

/**
 * Starts planning a route from one location to another.
 */
public interface StartDriveFromToAction extends Action {}
