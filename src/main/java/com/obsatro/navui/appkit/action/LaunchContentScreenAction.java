package com.obsatro.navui.appkit.action;

/**
 * Launches the content screen.
 */
public interface LaunchContentScreenAction extends Action {}
