package com.obsatro.navui.appkit.action;

/**
 * Marks a location.
 */
public interface MarkLocationAction extends Action {}
