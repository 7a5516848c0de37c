/*
 * Gives RouteController and its route bar state controllers the route planning, route elements,
 * guidance and position simulation tasks; RouteController registers its guidance listeners through
 * it in setRouteTask and removes them in reset.
 */
package com.obsatro.navui.sigappkit.controllers;

import com.obsatro.navui.taskkit.positionsimulation.PositionSimulationTask;
import com.obsatro.navui.taskkit.route.RouteElementsTask;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask;
import com.obsatro.navui.taskkit.route.RoutePlanningTask;

/**
 * The route task interface.
 */
public interface RouteController$RouteTaskInterface {
    public RoutePlanningTask getRoutePlanningTask();
    public RouteElementsTask getRouteElementsTask();
    public RouteGuidanceTask getRouteGuidanceTask();
    public PositionSimulationTask getPositionSimulationTask();
}
