package com.obsatro.navui.appkit.action;

/**
 * Deletes all installed content.
 */
public interface DeleteAllContentAction extends ObservableAction {}
