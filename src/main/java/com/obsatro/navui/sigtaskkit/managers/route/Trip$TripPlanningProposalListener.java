/*
 * Callback for a trip's planning outcomes: a proposed route, an alternative with its proposal
 * type, or failure with an error code. Proposals and failures carry road types.
 */
package com.obsatro.navui.sigtaskkit.managers.route;


import java.util.EnumSet;
import com.obsatro.navui.taskkit.route.Road;
import com.obsatro.navui.taskkit.route.RoutePlanningTask;

public abstract interface Trip$TripPlanningProposalListener
{
    public abstract void onAlternativeRouteProposed(Trip trip, SigRoute route, RoutePlanningTask.RoutePlanningProposalListener.ProposalType proposalType, int paramInt);

    public abstract void onRoutePlanningFailed(Trip trip, int errorCode, EnumSet<Road.RoadType> roadTypes);

    public abstract void onRouteProposed(Trip trip, SigRoute route, EnumSet<Road.RoadType> roadTypes);
}
