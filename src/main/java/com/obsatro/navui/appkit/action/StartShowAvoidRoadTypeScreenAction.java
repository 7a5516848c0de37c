package com.obsatro.navui.appkit.action;

/**
 * Launches the screen to avoid a road type.
 */
public interface StartShowAvoidRoadTypeScreenAction extends Action {}
