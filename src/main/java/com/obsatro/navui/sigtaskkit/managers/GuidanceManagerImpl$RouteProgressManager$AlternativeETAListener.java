package com.obsatro.navui.sigtaskkit.managers;

import com.obsatro.navui.sigtaskkit.managers.route.SigRoute;
import com.obsatro.navui.sigtaskkit.managers.route.SigRoutePlan;
import com.obsatro.navui.sigtaskkit.utils.SystemTimeProvider$LocalTimeInfo;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask$RouteProgressListener$ETA;
import com.obsatro.navui.taskkit.route.RouteSummary;
import com.obsatro.navui.util.ComparisonUtil;
import com.obsatro.navui.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

/**
* Class that registers itself with the RouteInfo interface for timing information on alternative routes.
*/
class GuidanceManagerImpl$RouteProgressManager$AlternativeETAListener
        extends GuidanceManagerImpl$RouteProgressManager$ETAListener {

   /**
    * Constructor for aCallback alternative route ETA listener.
    * @param progressManager The progress manager that owns this listener
    * @param aRoute The route to track the ETA for this listener
    */
   public GuidanceManagerImpl$RouteProgressManager$AlternativeETAListener(
           final GuidanceManagerImpl$RouteProgressManager progressManager, final SigRoute aRoute) {
       super(progressManager, aRoute);
   }

   /**
    * Calls for an invalid or active route are ignored, and so is empty data.
    */
   @Override
   protected final void updateETA(final List<Long> etaInformation) {
        final SigRoute route = getRoute();
        if (route.isValid() && !route.isActive()) {
            if (!ComparisonUtil.collectionIsEmpty(etaInformation) || !route.isValid()) {
                route.onETAInformation(etaInformation);

                if (Log.DEBUG) {
                    new StringBuilder().append("onETAInformation(")
                            .append(Arrays.toString(etaInformation.toArray())).append(
                                    ") [route=").append(route).append("]");
                }
                final long etaArrivalTime = route.getDestinationETA();
                final SystemTimeProvider$LocalTimeInfo tm = manager.currentPositionManager.getLocalTimeInfo();
                // A positive arrival time, local time info and a route summary are all needed;
                // otherwise no ETA is stored.
                if ((etaArrivalTime > 0) && (tm != null)) {
                    // Seconds left, e.g. an arrival 3600 s after the current UTC gives 3600.
                    final int rtRemainingInSeconds = (int) (etaArrivalTime - tm.getUTC());
                    final RouteSummary alternativeSummary = route.getRouteSummary();
                    if (alternativeSummary != null) {
                        // Converts the individual ETA information to ETA for the route.
                        final List<RouteGuidanceTask$RouteProgressListener$ETA> waypointETAs =
                                new ArrayList<RouteGuidanceTask$RouteProgressListener$ETA>();
                        final SigRoutePlan routePlan = route.getPlan();
                        // The offset is the active route's, so an alternative uses its departure
                        // time zone only while the active route is at offset 0. Unlike the active
                        // listener, simulation is not checked.
                        final int currentOffset = (manager.routeOffset == -1) ? 0
                                : manager.routeOffset;

                        // Use the departure's time zone at the start of the route, else the current one.
                        final TimeZone departureTimeZone = (currentOffset == 0) ?
                                routePlan.getDepartureTimeZone() : tm.getTimeZone();
                        final GuidanceManagerImpl$SigETA computedETA =
                                manager.computeETA(departureTimeZone, routePlan, route, tm, waypointETAs);
                        // Get the old ETA from the alternative route, this can be null.
                        final GuidanceManagerImpl$SigETA oldDestinationsETA = this.getDestinationETA();
                        // Only a changed arrival time is reported, and the first ETA always counts
                        // as changed. The report uses the plan's full travel distance, with offset
                        // and distance traveled both 0.
                        if ((oldDestinationsETA == null) ||
                            (oldDestinationsETA.getArrivalTime() != computedETA.getArrivalTime())) {
                            // Set the new ETA for this alternative route.
                            this.setETA(computedETA);

                            // Notify all progress listeners that the ETA has changed for this route.
                            manager.notifyProgressListeners(route,
                                    routePlan.getTravelDistance(),
                                    rtRemainingInSeconds,
                                    computedETA,
                                    0,
                                    0,
                                    waypointETAs);
                        }
                    }
                }
            }
        }
    }
}
