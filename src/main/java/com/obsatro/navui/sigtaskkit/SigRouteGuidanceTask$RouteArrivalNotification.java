/*
 * Tells one listener, when the callback runs, that the given route has been arrived at. It is
 * posted only for arrival events, not on registration.
 */
package com.obsatro.navui.sigtaskkit;

import com.obsatro.navui.taskkit.route.Route;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask$RouteArrivalListener;
import com.obsatro.navui.util.Log;

final class SigRouteGuidanceTask$RouteArrivalNotification
    extends ListenerSet$Callback<RouteGuidanceTask$RouteArrivalListener>
{
    final SigRouteGuidanceTask task;

    /**
     * The route reported by the guidance manager's arrival event.
     */
    private final Route route;

    public SigRouteGuidanceTask$RouteArrivalNotification(final SigRouteGuidanceTask task,
                                     final RouteGuidanceTask$RouteArrivalListener listener,
                                     final Route route,
                                     final ListenerSet<RouteGuidanceTask$RouteArrivalListener> listeners)
    {
        super(listeners, listener);
        this.task = task;
        this.route = route;
    }

    @Override
    public final void doRun()
    {
        if (Log.messageSequenceChartEnabled && task.mscLoggingEnabled)
        {
            task.getMSCTag();
            // Reads the route handle, so with message sequence chart logging on the route must be
            // non-null.
            new StringBuilder("onRouteArrival(").append(route.getRouteHandle()).append(")");
        }

        listener.onRouteArrival(route);
    }
}
