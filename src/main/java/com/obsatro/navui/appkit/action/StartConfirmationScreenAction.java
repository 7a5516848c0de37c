package com.obsatro.navui.appkit.action;

/**
 * Launches a confirmation screen.
 */
public interface StartConfirmationScreenAction extends Action {}
