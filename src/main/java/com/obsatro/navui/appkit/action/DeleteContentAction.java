package com.obsatro.navui.appkit.action;

/**
 * Deletes the given content.
 */
public interface DeleteContentAction extends ObservableAction {}
