package com.obsatro.navui.appkit.action;

/**
 * Stops speech recognition.
 */
public interface StopAsrAction extends Action {}
