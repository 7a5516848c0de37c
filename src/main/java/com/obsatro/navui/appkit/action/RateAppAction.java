package com.obsatro.navui.appkit.action;

/**
 * Lets the user rate the application.
 */
public interface RateAppAction extends Action {}
