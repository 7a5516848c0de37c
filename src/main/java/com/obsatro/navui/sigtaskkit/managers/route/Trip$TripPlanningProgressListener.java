/*
 * Callback told when planning for a trip starts, with its route type, and as progress changes.
 */
package com.obsatro.navui.sigtaskkit.managers.route;

import com.obsatro.navui.taskkit.route.RoutePlan;

public abstract interface Trip$TripPlanningProgressListener
{
    public abstract void onTripPlanningProgress(Trip trip, int progress);

    public abstract void onTripPlanningStarted(Trip trip, RoutePlan.Criteria.RouteType routeType);
}
