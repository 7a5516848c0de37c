package com.obsatro.navui.sigtaskkit.managers.route;

import com.obsatro.navui.sigtaskkit.route.SigAlternativeRouteElement;

import java.util.EnumSet;
import java.util.List;
import com.obsatro.navui.taskkit.route.Road;
import com.obsatro.navui.taskkit.route.Route;
import com.obsatro.navui.taskkit.route.RoutePlan;
import com.obsatro.navui.taskkit.route.RoutePlanningTask;

/**
 * Receives every planning callback for a trip, plus the build callbacks it inherits. These cover
 * start, progress, proposals, alternatives, the active route and failure.
 */
public abstract interface Trip$TripManager extends Trip$TripPopulationListener
{
    public abstract int getTripId();

    public abstract void onActiveRoute(Trip paramTrip, SigRoute paramSigRoute);

    public abstract void onAlternativeRoute(Trip paramTrip, SigRoute paramSigRoute, RoutePlanningTask.RoutePlanningProposalListener.ProposalType paramProposalType, int paramInt);

    public abstract void onAlternativeRouteElements(Trip paramTrip, List<SigAlternativeRouteElement> paramList);

    /**
     * A failure reports the criteria in use, an int code and a set of road types.
     */
    public abstract void onPlanningFailed(Trip paramTrip, RoutePlan.Criteria paramCriteria, int paramInt, EnumSet<Road.RoadType> paramEnumSet);

    public abstract void onPlanningProgress(Trip paramTrip, int paramInt);

    public abstract void onPlanningStarted(Trip paramTrip, Route.RouteType paramRouteType, RoutePlan.Criteria.RouteType paramRouteType1);

    public abstract void onRouteProposal(Trip paramTrip, SigRoute paramSigRoute, EnumSet<Road.RoadType> paramEnumSet);
}
