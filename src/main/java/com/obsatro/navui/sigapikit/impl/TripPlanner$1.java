/*
 * Turns route planning outcomes into trip plan results for the owning TripPlanner. Only the
 * failure callback acts. It maps the task's integer error code to a Trip$PlanResult, reports that
 * result through the planner's SigApiContext, and then clears the planner's trip, waypoints and
 * destination info. Route proposals are left to the active-route callback.
 */
package com.obsatro.navui.sigapikit.impl;

import com.obsatro.navapp.Trip$PlanResult;
import com.obsatro.navui.taskkit.route.Road;
import com.obsatro.navui.taskkit.route.Route;
import com.obsatro.navui.taskkit.route.RoutePlanningTask;

import java.util.EnumSet;

/**
 * Callback for routes proposed by the route planning task
 */
class TripPlanner$1 implements RoutePlanningTask.RoutePlanningProposalListener
{

    /**
     * Owning planner, whose trip and api context the failure callback reads and then resets.
     */
    final TripPlanner planner;

    TripPlanner$1(final TripPlanner tripPlanner)
    {
        this.planner = tripPlanner;
    }

    @Override
    public void onRouteProposed(final Route route,
                                final EnumSet<Road.RoadType> roads)
    {
        /*
         * use onActiveRoute to update trip
         */
    }

    @Override
    public void onAlternativeRouteProposed(final Route route,
                                           final RoutePlanningTask.RoutePlanningProposalListener.ProposalType type,
                                           final int priority)
    {
        // not used
    }

    @Override
    public void onAlternativeRouteUpdate(final Route route,
                                         final RoutePlanningTask.RoutePlanningProposalListener.UpdateType type)
    {
        // not used
    }

    @Override
    public void onRoutePlanningFailed(final int errorCode,
                                      final EnumSet<Road.RoadType> route)
    {
        Trip$PlanResult error = Trip$PlanResult.UNKNOWN_ERROR;
        // Codes 0 to 6 each map to their own result, and anything else stays UNKNOWN_ERROR; for
        // example code 3 yields NO_TRIP_FOUND and code 9 falls to the default.
        switch (errorCode) {
            case 2:
                error = Trip$PlanResult.DESTINATION_NOT_FOUND;
                break;
            case 3:
                error = Trip$PlanResult.NO_TRIP_FOUND;
                break;
            case 4:
                error = Trip$PlanResult.NO_TRIP_FOUND_CRITERIA_FAILED;
                break;
            case 5:
                error = Trip$PlanResult.TRIP_PLANNING_ABANDONED;
                break;
            case 1:
                error = Trip$PlanResult.SOURCE_NOT_FOUND;
                break;
            case 6:
                error = Trip$PlanResult.TOO_MANY_WAYPOINTS;
                break;
            // Code 0 maps to PLAN_OK even in this failure path, and the trip is still cleared
            // below.
            case 0:
                error = Trip$PlanResult.PLAN_OK;
                break;
            default:
                error = Trip$PlanResult.UNKNOWN_ERROR;
        }
        // The result is reported before clearTrip so that the listener is handed the trip that was
        // being planned rather than null.
        planner.sigApiContext.planListenerFinished(planner.trip, error);
        planner.clearTrip();
    }
}
