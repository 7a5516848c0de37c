package com.obsatro.navui.appkit.action;

/**
 * Deletes a stored location.
 */
public interface DeleteLocationAction extends Action {}
