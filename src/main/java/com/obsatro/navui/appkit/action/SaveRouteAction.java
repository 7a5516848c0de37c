package com.obsatro.navui.appkit.action;

/**
 * Stores the current route under a name.
 */
public interface SaveRouteAction extends ObservableAction {}
