/*
 * Hands one road value to one listener when the callback runs. It is posted with the current road
 * on registration and for each road change the task receives.
 */
package com.obsatro.navui.sigtaskkit;

import com.obsatro.navui.taskkit.route.Road;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask$CurrentRoadListener;

class SigRouteGuidanceTask$CurrentRoadNotification extends ListenerSet$Callback<RouteGuidanceTask$CurrentRoadListener>
{
    /**
     * Captured at posting time, so the listener sees the road from that moment.
     */
    private final Road road;

    public SigRouteGuidanceTask$CurrentRoadNotification(final RouteGuidanceTask$CurrentRoadListener listener,
                                    final Road road,
                                    final ListenerSet<RouteGuidanceTask$CurrentRoadListener> listeners)
    {
        super(listeners, listener);

        this.road = road;
    }

    @Override
    public void doRun()
    {
        listener.onCurrentRoad(road);
    }
}
