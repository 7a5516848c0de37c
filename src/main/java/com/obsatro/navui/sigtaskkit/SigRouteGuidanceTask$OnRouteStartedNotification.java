/*
 * Tells one listener that the route started, then unregisters it, so each registration yields at
 * most one onRouteStarted call.
 */
package com.obsatro.navui.sigtaskkit;

import com.obsatro.navui.taskkit.route.RouteGuidanceTask$OnRouteStartedListener;
import com.obsatro.navui.util.Log;

final class SigRouteGuidanceTask$OnRouteStartedNotification
    extends ListenerSet$Callback<RouteGuidanceTask$OnRouteStartedListener>
{
    final SigRouteGuidanceTask task;

    public SigRouteGuidanceTask$OnRouteStartedNotification(final SigRouteGuidanceTask task,
                                       final RouteGuidanceTask$OnRouteStartedListener listener,
                                       final ListenerSet<RouteGuidanceTask$OnRouteStartedListener> listeners)
    {
        super(listeners, listener);
        this.task = task;
    }

    @Override
    public final void doRun()
    {
        if(Log.messageSequenceChartEnabled && task.mscLoggingEnabled)
        {
            task.getMSCTag();
        }
        this.listener.onRouteStarted();
        // Removing the listener also detaches its plan adapter, so later state changes of the plan
        // post nothing for it.
        this.task.detachRouteStartedListener(this.listener);
    }
}
