/*
 * Follows the route that the guidance task makes active. A route with a destination replaces the
 * planner's trip when its plan differs and is reported as PLAN_OK, while a null route reports any
 * pending cancellation and clears the trip.
 */
package com.obsatro.navui.sigapikit.impl;

import com.obsatro.navapp.Trip$PlanResult;
import com.obsatro.navui.taskkit.route.Route;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask;
import com.obsatro.navui.taskkit.route.Wgs84Coordinate;

/**
 * Callback for routes activated by the route guidance task
 */
class TripPlanner$4 implements RouteGuidanceTask.ActiveRouteListener
{

    final TripPlanner planner;

    TripPlanner$4(final TripPlanner tripPlanner)
    {
        this.planner = tripPlanner;
    }

    @Override
    public void onActiveRoute(final Route activeRoute)
    {
        if (activeRoute != null) {
            final Wgs84Coordinate destCoord = TripPlanner.getRouteDestination(activeRoute);
            // A route whose plan has no end location is ignored entirely.
            if (destCoord != null) {
                if (planner.updateRouteAndTrip(activeRoute)) {
                    planner.tripManager.notifyTripListeners();
                }
                // PLAN_OK is reported even when the trip was unchanged and no trip listener was
                // notified.
                planner.sigApiContext.planListenerFinished(planner.trip, Trip$PlanResult.PLAN_OK);
            }
        } else {
            if (planner.planCancelPending) {
                planner.sigApiContext.planListenerFinished(planner.trip, Trip$PlanResult.TRIP_CANCELLED);
                planner.planCancelPending = false;
            }
            if (planner.updateRouteAndTrip(null)) {
                planner.tripManager.notifyTripListeners();
            }
        }
    }
}
