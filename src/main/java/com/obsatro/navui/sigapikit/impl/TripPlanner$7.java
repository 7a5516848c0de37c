/*
 * Applies route progress events to the planner. It converts the destination ETA and the
 * intermediate ETAs into local times and stores them on the destination info and on the matching
 * waypoints. It then notifies ETA listeners when any waypoint ETA changed, and notifies progress
 * listeners on every event.
 */
package com.obsatro.navui.sigapikit.impl;

import com.obsatro.navui.sigtaskkit.utils.SystemTimeProvider$LocalTimeInfo;
import com.obsatro.navui.taskkit.route.Route;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask$RouteProgressListener;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask$RouteProgressListener$ETA;

import java.util.List;
import java.util.TimeZone;

/**
 * RouteProgressListener implementation
 */
class TripPlanner$7 implements RouteGuidanceTask$RouteProgressListener
{
    final TripPlanner planner;

    TripPlanner$7(final TripPlanner tripPlanner)
    {
        this.planner = tripPlanner;
    }

    @Override
    public void onRouteProgress(final Route route,
                                final int eventCode,
                                final int remainingDistance,
                                final RouteGuidanceTask$RouteProgressListener$ETA destinationEta,
                                final int offsetRelativeToCar,
                                final int intermediateEtaCount,
                                final List<RouteGuidanceTask$RouteProgressListener$ETA> intermediateEtas)
    {
        // TimeZone.getOffset takes milliseconds, so the UTC seconds are multiplied by 1000 and the
        // result is divided by 1000. In a zone at UTC+2 the offset is 7200 seconds, so an arrival
        // time of 1000000 becomes 992800.
        final SystemTimeProvider$LocalTimeInfo localTime =
                planner.positionManager.getLocalTimeInfo();
        // the departure time zone is used when the fifth argument is 0, else the local one
        final TimeZone timezone =
                offsetRelativeToCar == 0
                        ? route.getRouteSummary().getDepartureTimeZone()
                        : localTime.getTimeZone();
        // ... that gives us also the UTC offset, in seconds
        final long utcOffset =
                (long) timezone.getOffset(localTime.getUTC() * 1000L) / 1000;

        // arrival times are made relative by removing the UTC offset
        final long destinationLocalTime = destinationEta.getArrivalTime() - utcOffset;

        // update the trip destination
        if (planner.trip != null) {
            // The destination info is created lazily from the trip's destination and reused by
            // later events until the trip is rebuilt or cleared.
            if (planner.destinationInfo == null) {
                planner.destinationInfo = new WaypointInfo(planner.trip.getDestination(), planner.ownerId);
            }
            planner.destinationInfo.setEta(destinationLocalTime);
            planner.destinationInfo.setOffset(destinationEta
                    .getOffsetInSeconds());
        }

        // Set whenever a setEta call returns true; it decides whether ETA listeners are notified.
        boolean notifyEtasChanged = false;

        if (!intermediateEtas.isEmpty()) {
            // Intermediate ETAs are applied only when there are no more of them than waypoints;
            // otherwise the waypoint ETAs are left unchanged.
            if (!planner.waypoints.isEmpty() && intermediateEtas.size()
                    <= planner.waypoints.size()) {
                // intermediate ETAs are matched to the waypoints from the last one backwards
                int waypointIndex = planner.waypoints.size() - 1;
                // With four waypoints and two ETAs, ETA 1 goes to waypoint 3 and ETA 0 goes to
                // waypoint 2, leaving waypoints 1 and 0 for the clearing loop.
                int routeEtaIndex = intermediateEtas.size() - 1;

                while (routeEtaIndex >= 0) {

                    final WaypointInfo wpi = planner.waypoints.get(waypointIndex);
                    final RouteGuidanceTask$RouteProgressListener$ETA eta = intermediateEtas.get(routeEtaIndex);
                    final long via_eta_seconds = eta.getArrivalTime() - utcOffset;
                    if (wpi.setEta(via_eta_seconds)) {
                        notifyEtasChanged = true;
                    }
                    // The offset is stored whatever setEta returned.
                    wpi.setOffset(eta.getOffsetInSeconds());

                    --routeEtaIndex;
                    --waypointIndex;
                }
                // the waypoints before need to be cleared
                while (waypointIndex >= 0) {
                    final WaypointInfo wpi = planner.waypoints.get(waypointIndex);
                    // Only waypoints holding a positive ETA are reset to -1, so waypoints that are
                    // already cleared do not count as a change.
                    if (wpi.getEta() > 0 && wpi.setEta(-1)) {
                        notifyEtasChanged = true;
                    }
                    --waypointIndex;
                }
            }
        } else {
            if (!planner.waypoints.isEmpty()) {
                int waypointIndex = planner.waypoints.size() - 1;
                // only the last waypoint is checked before clearing
                if (planner.waypoints.get(waypointIndex).getEta() > 0) {
                    // clear all the ETAs
                    while (waypointIndex >= 0) {
                        final WaypointInfo wpi = planner.waypoints.get(waypointIndex);
                        // setEta is called first so that every waypoint is reset even after the
                        // flag has become true; with the flag on the left, the OR would skip the
                        // call.
                        notifyEtasChanged = wpi.setEta(-1) || notifyEtasChanged;
                        --waypointIndex;
                    }
                }
            }
        }

        if (notifyEtasChanged) {
            planner.notifyWaypointsEtaChanged();
        }

        // Progress listeners are notified on every event, whether or not any ETA changed.
        planner.tripManager.notifyProgressListenersChanged();
    }
}
