/*
 * Handles arrival at the route destination by refreshing the planner's route and trip from the
 * arrival route. Trip listeners are notified only when the trip changed, and progress listeners
 * are notified in every case.
 */
package com.obsatro.navui.sigapikit.impl;

import com.obsatro.navui.api.util.Log;
import com.obsatro.navui.taskkit.route.Route;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask$RouteArrivalListener;
import com.obsatro.navui.taskkit.route.Wgs84Coordinate;

/*
 * Callback for arrival at the route destination
 */
class TripPlanner$5 implements RouteGuidanceTask$RouteArrivalListener
{

    final TripPlanner planner;

    TripPlanner$5(final TripPlanner tripPlanner)
    {
        this.planner = tripPlanner;
    }

    @Override
    public void onRouteArrival(final Route arrivalRoute)
    {
        if (Log.debugEnabled) {

            if (arrivalRoute != null) {
                final Wgs84Coordinate coords = TripPlanner.getRouteDestination(arrivalRoute);
                final StringBuilder sb = new StringBuilder("onRouteArrival - ");
                if (coords != null) {
                    // Coordinates are held in micro-degrees, so dividing by 1E06 gives degrees;
                    // for example 52370000 becomes 52.37.
                    sb.append("lat[")
                            .append(coords.getLatitude() / 1E06)
                            .append("] lon[")
                            .append(coords.getLongitude() / 1E06)
                            .append("]");
                } else {
                    sb.append("received route[").append(arrivalRoute).append("] but no destination");
                }
            }

        }
        // A null arrival route clears the planner's trip, and it counts as a change only if a
        // route was held.
        if (planner.updateRouteAndTrip(arrivalRoute)) {
            planner.tripManager.notifyTripListeners();
        }

        planner.tripManager.notifyProgressListeners();
    }
}
