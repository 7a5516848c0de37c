package com.obsatro.navui.sigtaskkit.managers.route;

import com.obsatro.navui.taskkit.route.RouteElementsTask$RouteElement;

import java.util.List;

/**
 * Receives the alternative route elements reported for a trip.
 */
public abstract interface Trip$TripAlternativeRouteElementListener
{
    public abstract void onAlternateRouteElements(Trip paramTrip, List<RouteElementsTask$RouteElement> paramList);
}
