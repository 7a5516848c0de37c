/*
 * Passes one on-route flag to one listener when the callback runs. Before posting a new set for a
 * route update, the task cancels the ones still pending, so older queued flags are dropped.
 */
package com.obsatro.navui.sigtaskkit;

import com.obsatro.navui.taskkit.route.RouteGuidanceTask$OnRouteListener;
import com.obsatro.navui.util.Log;

final class SigRouteGuidanceTask$OnRouteNotification extends ListenerSet$Callback<RouteGuidanceTask$OnRouteListener>
{
    final SigRouteGuidanceTask task;

    /**
     * Either the value of routeManager.isOnRoute at registration or the flag of a route update.
     */
    private final boolean onRoute;

    public SigRouteGuidanceTask$OnRouteNotification(final SigRouteGuidanceTask task,
                                final RouteGuidanceTask$OnRouteListener listener,
                                final boolean onRoute,
                                final ListenerSet<RouteGuidanceTask$OnRouteListener> listeners)
    {
        super(listeners, listener);
        this.task = task;
        this.onRoute = onRoute;
    }

    @Override
    public final void doRun()
    {
        if(Log.messageSequenceChartEnabled && task.mscLoggingEnabled)
        {
            task.getMSCTag();
            new StringBuilder("onRouteUpdate(").append(onRoute).append(")");
        }
        listener.onRouteUpdate(onRoute);
    }
}
