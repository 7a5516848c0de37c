package com.obsatro.navui.appkit.action;

/**
 * Starts the current plan from the selected location.
 */
public interface StartFromHereAction extends Action {}
