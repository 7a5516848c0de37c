package com.obsatro.navui.sigtaskkit.managers;

import com.obsatro.navui.sigtaskkit.managers.route.SigRoute;
import com.obsatro.navui.sigtaskkit.managers.route.SigRoutePlan;
import com.obsatro.navui.sigtaskkit.utils.SystemTimeProvider$LocalTimeInfo;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask$RouteProgressListener$ETA;
import com.obsatro.navui.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

/**
* Class that registers itself with the RouteInfo interface for timing information on the active route.
*/
class GuidanceManagerImpl$RouteProgressManager$ActiveETAListener
        extends GuidanceManagerImpl$RouteProgressManager$ETAListener {

   /**
    * Constructor for a callback active route ETA listener.
    * @param progressManager The progress manager that owns this listener
    * @param aRoute The route to track the ETA for this listener
    */
   public GuidanceManagerImpl$RouteProgressManager$ActiveETAListener(
           final GuidanceManagerImpl$RouteProgressManager progressManager, final SigRoute aRoute) {
       super(progressManager, aRoute);
   }

   /**
    * Empty data or an invalid route is ignored. Nothing beyond storing the ETA data on the route
    * happens without local time info.
    */
   @Override
   protected final void updateETA(final List<Long> etaInformation) {
       if (Log.ENTRY) {
           new StringBuilder().append("doETAUpdate: ").append(Arrays.toString(etaInformation.toArray()));
       }
       final SigRoute route = getRoute();
       if (!etaInformation.isEmpty() && route.isValid()) {
           route.onETAInformation(etaInformation);
           final SystemTimeProvider$LocalTimeInfo tm = manager.currentPositionManager.getLocalTimeInfo();

           if (tm != null) {
               // progressReceived is consumed here. With progress since the last ETA, ETAs are
               // recomputed and pushed. Without it, onProgress is replayed at the last offset with
               // lockStep true, which sets the flag again so the next update recomputes.
               final boolean processProgress = manager.progressReceived;
               manager.progressReceived = false;

               // Remaining time is the destination ETA shifted by the system UTC offset, minus
               // now. E.g. offset 0 and an ETA 5400 s past the current UTC gives 5400.
               final long destinationsETA = manager.owner.getContext().getSystemTimeProvider().getOffsetFromUTC()
                       + route.getDestinationETA();
               manager.activeRouteTimeRemaining = (int) (destinationsETA - tm.getUTC());

               if (processProgress) {
                   final List<RouteGuidanceTask$RouteProgressListener$ETA> waypointETAs =
                           new ArrayList<RouteGuidanceTask$RouteProgressListener$ETA>();
                   //Converts the individual ETA information to ETA for the route.
                   final int currentOffset = (manager.routeOffset == -1) ? 0 : manager.routeOffset;

                   final SigRoutePlan routePlan = route.getPlan();

                   // Use the departure's time zone at the start of a simulated route, else the current one.
                   final TimeZone departureTimeZone = ((currentOffset == 0) && (!tm.isSystemTime())) ?
                           routePlan.getDepartureTimeZone() : tm.getTimeZone();
                   // This reassigns the shared destinationETA and replaces the waypoint list
                   // before the listeners are notified.
                   manager.destinationETA = manager.computeETA(departureTimeZone, routePlan, route, tm, waypointETAs);
                   manager.wayPointETAs.clear();
                   manager.wayPointETAs.addAll(waypointETAs);
                   setETA(manager.destinationETA);

                   if (Log.VERBOSE) {
                       new StringBuilder().append("updating ETA=").append(manager.destinationETA);
                   }

                   manager.notifyProgressListeners(
                           route,
                           manager.activeRouteDistanceRemaining,
                           manager.activeRouteTimeRemaining,
                           manager.destinationETA,
                           manager.routeOffset,
                           manager.distanceTraveled,
                           waypointETAs);
               } else {
                   // No progress was received since the last update, so trigger one
                   // with the current offset.
                   final long rh = route.getRouteHandle();
                   if (Log.VERBOSE) {
                       new StringBuilder().append("no updates - rh=").append(rh)
                               .append(" progress=").append(manager.routeOffset);
                   }
                   // -1 means no offset yet and is replayed as 0.
                   final int distance = (manager.routeOffset == -1) ? 0 : manager.routeOffset;
                   manager.onProgress(rh, distance, manager.activeRouteTimeRemaining, true);
               }
           }
        }
    }
}
