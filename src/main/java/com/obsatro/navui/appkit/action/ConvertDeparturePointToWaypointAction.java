package com.obsatro.navui.appkit.action;

/**
 * Turns the departure point of the current plan into a stop.
 */
public interface ConvertDeparturePointToWaypointAction extends Action {}
