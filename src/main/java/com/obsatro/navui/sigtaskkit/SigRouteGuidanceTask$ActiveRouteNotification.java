/*
 * Carries the active route to one ActiveRouteListener as a posted callback. It is posted both when
 * a listener is added and when the route manager reports a new active route.
 */
package com.obsatro.navui.sigtaskkit;

import com.obsatro.navui.sigtaskkit.managers.route.SigRoute;
import com.obsatro.navui.taskkit.route.Route;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask;

final class SigRouteGuidanceTask$ActiveRouteNotification
    extends ListenerSet$Callback<RouteGuidanceTask.ActiveRouteListener>
{
    final SigRouteGuidanceTask task;

    private final Route route;

    /**
     * Shadows the inherited listener field with the same instance that is given to the superclass
     * constructor.
     */
    private final RouteGuidanceTask.ActiveRouteListener listener;

    public SigRouteGuidanceTask$ActiveRouteNotification(final SigRouteGuidanceTask task,
                                    final RouteGuidanceTask.ActiveRouteListener listener,
                                    final Route route,
                                    final ListenerSet<RouteGuidanceTask.ActiveRouteListener> listeners)
    {
        super(listeners, listener);
        this.task = task;
        this.listener = listener;
        this.route = route;
    }

    @Override
    public final void doRun()
    {
        // Because delivery happens later, the route may have been deactivated since posting. A
        // stale non-null route is dropped, while a null route is still delivered.
        if(route != null && route.isActive() == false)
        {
            //The route is no longer active
            return;
        }

        if(Log.messageSequenceChartEnabled && task.mscLoggingEnabled)
        {
            if(route != null)
            {
                task.getMSCTag();
                new StringBuilder("onActiveRoute(").append(((SigRoute)route).getRouteHandle()).append(")");
            }
            else
            {
                task.getMSCTag();
            }
        }
        listener.onActiveRoute(route);
    }
}
