package com.obsatro.navui.appkit.action;

/**
 * Starts speech recognition.
 */
public interface LaunchAsrAction extends Action {}
