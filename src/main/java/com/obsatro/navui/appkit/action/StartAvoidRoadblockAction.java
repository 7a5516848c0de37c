package com.obsatro.navui.appkit.action;

/**
 * Starts avoiding a blocked road.
 */
public interface StartAvoidRoadblockAction extends Action {}
