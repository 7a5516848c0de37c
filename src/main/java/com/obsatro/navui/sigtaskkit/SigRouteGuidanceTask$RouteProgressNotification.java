/*
 * Carries one set of route progress values to one listener when the callback runs. The task posts
 * it only after isProgressValid has accepted the values, both on registration and for each
 * progress event, and doRun passes them all on in one call.
 */
package com.obsatro.navui.sigtaskkit;

import com.obsatro.navui.taskkit.route.Route;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask$RouteProgressListener;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask$RouteProgressListener$ETA;

import java.util.ArrayList;
import java.util.List;

class SigRouteGuidanceTask$RouteProgressNotification
    extends ListenerSet$Callback<RouteGuidanceTask$RouteProgressListener>
{
    private final int distanceRemaining;
    private final int timeRemaining;
    private final RouteGuidanceTask$RouteProgressListener$ETA destinationEta;
    private final Route route;
    private final RouteGuidanceTask$RouteProgressListener listener;
    /**
     * When posted on registration, this comes from the guidance manager's distance traveled on the
     * active route.
     */
    private final int mapMatchedDistance;
    /**
     * When posted on registration, this comes from the active route offset.
     */
    private final int eventDistance;
    private final ArrayList<RouteGuidanceTask$RouteProgressListener$ETA> waypointEtas;

    public SigRouteGuidanceTask$RouteProgressNotification(final RouteGuidanceTask$RouteProgressListener listener,
                                      final Route route,
                                      final int distanceRemaining,
                                      final int timeRemaining,
                                      final RouteGuidanceTask$RouteProgressListener$ETA destinationEta,
                                      final int eventDistance,
                                      final int mapMatchedDistance,
                                      final List<RouteGuidanceTask$RouteProgressListener$ETA> waypointEtas,
                                      final ListenerSet<RouteGuidanceTask$RouteProgressListener> listeners)
    {
        super(listeners, listener);

        this.distanceRemaining = distanceRemaining;
        this.timeRemaining = timeRemaining;
        this.destinationEta = destinationEta;
        this.route = route;
        this.listener = listener;
        this.eventDistance = eventDistance;
        this.mapMatchedDistance= mapMatchedDistance;
        // The waypoint ETAs are copied into a list owned by this callback, so changes to the
        // caller's list after posting are not seen by the listener. The argument must not be null,
        // because its size is read.
        this.waypointEtas = new ArrayList<RouteGuidanceTask$RouteProgressListener$ETA>(waypointEtas.size());
        this.waypointEtas.addAll(waypointEtas);
    }

    @Override
    public void doRun()
    {
        listener.onRouteProgress(
                route,
                distanceRemaining,
                timeRemaining,
                destinationEta,
                eventDistance,
                mapMatchedDistance,
                waypointEtas);
    }
}
