package com.obsatro.navui.appkit.action;

/**
 * Sets the departure point of the current plan.
 */
public interface SetDeparturePointAction extends Action {}
