package com.obsatro.navui.appkit.action;

/**
 * Cancels the current route.
 */
public interface CancelRouteAction extends Action {}
