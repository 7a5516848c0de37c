package com.obsatro.navui.appkit.action;

/**
 * Launches the screen named by the path of its URI, e.g. "action://LaunchScreen/HomeScreen".
 */
public interface LaunchScreenAction extends ObservableAction {}
