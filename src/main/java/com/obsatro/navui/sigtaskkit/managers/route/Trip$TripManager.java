/*
 * Contract for the party a trip reports to. Beyond build success or failure, inherited from the
 * population listener, it receives planning start, progress and failure, route proposals,
 * alternative routes and their elements, and the active route. Each call names the reporting trip.
 */
package com.obsatro.navui.sigtaskkit.managers.route;

import com.obsatro.navui.sigtaskkit.route.SigAlternativeRouteElement;

import java.util.EnumSet;
import java.util.List;
import com.obsatro.navui.taskkit.route.Road;
import com.obsatro.navui.taskkit.route.Route;
import com.obsatro.navui.taskkit.route.RoutePlan;
import com.obsatro.navui.taskkit.route.RoutePlanningTask;

public abstract interface Trip$TripManager extends Trip$TripPopulationListener
{
    public abstract int getTripId();

    public abstract void onActiveRoute(Trip trip, SigRoute route);

    public abstract void onAlternativeRoute(Trip trip, SigRoute route, RoutePlanningTask.RoutePlanningProposalListener.ProposalType proposalType, int paramInt);

    public abstract void onAlternativeRouteElements(Trip trip, List<SigAlternativeRouteElement> alternativeRouteElements);

    /**
     * Failure carries the criteria being planned, an error code and a set of road types.
     */
    public abstract void onPlanningFailed(Trip trip, RoutePlan.Criteria criteria, int errorCode, EnumSet<Road.RoadType> roadTypes);

    public abstract void onPlanningProgress(Trip trip, int progress);

    /**
     * Start reports both the route type and the criteria route type.
     */
    public abstract void onPlanningStarted(Trip trip, Route.RouteType routeType, RoutePlan.Criteria.RouteType criteriaRouteType);

    public abstract void onRouteProposal(Trip trip, SigRoute route, EnumSet<Road.RoadType> roadTypes);
}
