package com.obsatro.navui.appkit.action;

/**
 * Shows a preview of a route.
 */
public interface RoutePreviewAction extends Action {}
