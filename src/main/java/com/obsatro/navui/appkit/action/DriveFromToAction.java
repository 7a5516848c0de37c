package com.obsatro.navui.appkit.action;

/**
 * Plans a route from one location to another.
 */
public interface DriveFromToAction extends Action {}
