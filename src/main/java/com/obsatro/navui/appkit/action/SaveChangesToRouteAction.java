package com.obsatro.navui.appkit.action;

/**
 * Saves the changes made to a stored route.
 */
public interface SaveChangesToRouteAction extends Action {}
