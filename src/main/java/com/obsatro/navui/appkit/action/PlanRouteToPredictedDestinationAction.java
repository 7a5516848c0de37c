package com.obsatro.navui.appkit.action;

/**
 * Plans a route to the predicted destination.
 */
public interface PlanRouteToPredictedDestinationAction extends Action {}
