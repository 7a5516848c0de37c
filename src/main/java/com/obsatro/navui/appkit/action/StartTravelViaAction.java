package com.obsatro.navui.appkit.action;

/**
 * Starts choosing a location to travel via.
 */
public interface StartTravelViaAction extends Action {}
