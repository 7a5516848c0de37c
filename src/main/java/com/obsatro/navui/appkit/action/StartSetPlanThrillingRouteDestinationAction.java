package com.obsatro.navui.appkit.action;

/**
 * Starts setting the destination of a thrilling route.
 */
public interface StartSetPlanThrillingRouteDestinationAction extends Action {}
