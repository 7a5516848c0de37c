/*
 * Continues planTrip once the destination coordinate has been resolved to stored locations. The
 * first match is planned from the current location and the navigation app is brought up, while an
 * empty result ends the plan with DESTINATION_NOT_FOUND.
 */
package com.obsatro.navui.sigapikit.impl;

import com.obsatro.navapp.Trip$PlanResult;
import com.obsatro.navui.sigapikit.ApiManager;
import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.taskkit.location.LocationStorageTask$LocationListener;

import java.util.List;

class TripPlanner$3 implements LocationStorageTask$LocationListener
{
    final TripPlanner planner;

    TripPlanner$3(final TripPlanner tripPlanner)
    {
        this.planner = tripPlanner;
    }

    @Override
    public void onLocationsRetrieved(final List<Location2> locations)
    {
        if (!locations.isEmpty()) {
            // Any active route is dropped before the new one is planned.
            planner.guidanceTask.deactivateRoute();
            // Only the first location is used, and its copy is released once planning has been
            // requested.
            final Location2 loc = locations.get(0).copy();
            planner.planningTask.planRouteFromCurrentLocation(loc);
            loc.release();
            ApiManager.launchNavApp(planner.appContext);
        } else {
            planner.sigApiContext.planListenerFinished(planner.trip,
                                                       Trip$PlanResult.DESTINATION_NOT_FOUND);
            planner.clearTrip();
        }
    }

    @Override
    public void onLocationAdded(final boolean success, final Location2 location)
    {
        // not used
    }
}
