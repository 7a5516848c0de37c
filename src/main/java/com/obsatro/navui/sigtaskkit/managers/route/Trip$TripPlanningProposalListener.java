package com.obsatro.navui.sigtaskkit.managers.route;


import java.util.EnumSet;
import com.obsatro.navui.taskkit.route.Road;
import com.obsatro.navui.taskkit.route.RoutePlanningTask;

/**
 * Receives proposed routes, alternative proposals with a type and an int, and failures with a code
 * and a set of road types.
 */
public abstract interface Trip$TripPlanningProposalListener
{
    public abstract void onAlternativeRouteProposed(Trip paramTrip, SigRoute paramSigRoute, RoutePlanningTask.RoutePlanningProposalListener.ProposalType paramProposalType, int paramInt);

    public abstract void onRoutePlanningFailed(Trip paramTrip, int paramInt, EnumSet<Road.RoadType> paramEnumSet);

    public abstract void onRouteProposed(Trip paramTrip, SigRoute paramSigRoute, EnumSet<Road.RoadType> paramEnumSet);
}
