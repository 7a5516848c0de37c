/*
 * Turns itinerary arrival events into a list of the planner's waypoints and passes that list to
 * the trip manager. The index carried by each event is used directly as a position in the
 * planner's waypoint list.
 */
package com.obsatro.navui.sigapikit.impl;

import com.obsatro.navapp.Routeable;
import com.obsatro.navui.sigtaskkit.location.SigLocation2;
import com.obsatro.navui.sigtaskkit.managers.route.ItineraryPointArrivalListener;
import com.obsatro.navui.sigtaskkit.managers.route.ItineraryPointArrivalListener$ItineraryLocationAndIndex;

import java.util.ArrayList;
import java.util.List;

/**
 * Callback for waypoints arrival
 */
class TripPlanner$6 implements ItineraryPointArrivalListener
{
    final TripPlanner planner;

    TripPlanner$6(final TripPlanner tripPlanner)
    {
        this.planner = tripPlanner;
    }

    @Override
    public void onItineraryPointsArrived(final List<ItineraryPointArrivalListener$ItineraryLocationAndIndex> itineraryLocations)
    {
        // Nothing is reported when there are no events or no known waypoints.
        if (!itineraryLocations.isEmpty() && !planner.waypoints.isEmpty()) {
            // Notify waypoints arrived to Trip listeners
            final List<Routeable> arrivedAt = new ArrayList<Routeable>();

            for (ItineraryPointArrivalListener$ItineraryLocationAndIndex loaction : itineraryLocations) {
                final int waypointIndex = loaction.getIndex();
                // Indices beyond the end of the list are skipped; with three waypoints and
                // arrivals at indices 1 and 5, only waypoint 1 is reported.
                if (waypointIndex < planner.waypoints.size()) {
                    final WaypointInfo wpi = planner.waypoints.get(waypointIndex);
                    arrivedAt.add(wpi.getRouteable());
                }
            }
            planner.tripManager.notifyWaypointsArrival(arrivedAt);
        }
    }

    @Override
    public void onItineraryArrival(final SigLocation2 location)
    {
        // not used
    }
}
