package com.obsatro.navui.appkit.action;

/**
 * Updates a search item with a location.
 */
public interface UpdateSearchItemAction extends ObservableAction {}
