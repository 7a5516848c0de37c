/*
 * Delivers one itinerary change to one client listener when the posted callback runs. The route
 * and the state chosen by SigRouteGuidanceTask.notifyItineraryState are stored here, and doRun
 * maps that state to the matching listener method, so one class carries all three itinerary
 * events.
 */
package com.obsatro.navui.sigtaskkit;

import com.obsatro.navui.taskkit.route.Route;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask$ActiveItineraryStateListener;
import com.obsatro.navui.util.Log;

final class SigRouteGuidanceTask$ActiveItineraryStateNotification
    extends ListenerSet$Callback<RouteGuidanceTask$ActiveItineraryStateListener>
{
    /**
     * Owning task. It is read only for its message sequence chart flag and tag.
     */
    final SigRouteGuidanceTask task;

    private final Route route;

    private final SigRouteGuidanceTask$ActiveItineraryState state;

    public SigRouteGuidanceTask$ActiveItineraryStateNotification(final SigRouteGuidanceTask task,
                                            final RouteGuidanceTask$ActiveItineraryStateListener listener,
                                            final Route route,
                                            final SigRouteGuidanceTask$ActiveItineraryState state,
                                            final ListenerSet set)
    {
        super(set, listener);

        this.task = task;
        this.route = route;
        this.state = state;
    }

    @Override
    public final void doRun()
    {
        RouteGuidanceTask$ActiveItineraryStateListener listener = getListener();
        // The default label shares the REMOVED branch, so any state not matched by the cases above
        // is reported as a removal.
        switch(this.state)
        {
            case SAVED:
                // This logging block runs only when both the global flag and this task's flag are
                // set, and it does not affect delivery.
                if(Log.messageSequenceChartEnabled && task.mscLoggingEnabled)
                {
                    task.getMSCTag();
                }
                listener.onItinerarySaved(this.route);
                break;
            case UPDATED:
                if(Log.messageSequenceChartEnabled && task.mscLoggingEnabled)
                {
                    task.getMSCTag();
                }
                listener.onItineraryUpdated(this.route);
                break;
            case REMOVED:
            default:
                if(Log.messageSequenceChartEnabled && task.mscLoggingEnabled)
                {
                    task.getMSCTag();
                }
                listener.onItineraryRemoved(this.route);
                break;
        }
    }
}
