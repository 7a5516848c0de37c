package com.obsatro.navui.appkit.action;

/**
 * Clears the departure point of the current plan.
 */
public interface ClearDeparturePointAction extends Action {}
