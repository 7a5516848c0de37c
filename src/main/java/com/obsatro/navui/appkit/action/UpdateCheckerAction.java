package com.obsatro.navui.appkit.action;

/**
 * Checks whether an update of the application is available.
 */
public interface UpdateCheckerAction extends ObservableAction {}
