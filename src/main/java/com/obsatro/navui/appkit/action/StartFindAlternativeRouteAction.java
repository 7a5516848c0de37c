package com.obsatro.navui.appkit.action;

/**
 * Starts finding an alternative route.
 */
public interface StartFindAlternativeRouteAction extends Action {}
