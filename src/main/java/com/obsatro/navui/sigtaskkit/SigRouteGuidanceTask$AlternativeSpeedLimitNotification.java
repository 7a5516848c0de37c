/*
 * Passes one alternative speed limit value to one listener when the callback runs. It is posted
 * with the manager's last known value when a listener is added, and again for each change the task
 * receives.
 */
package com.obsatro.navui.sigtaskkit;

import com.obsatro.navui.taskkit.route.RouteGuidanceTask$AlternativeSpeedLimitListener;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask$SpeedLimit;

/**
 * Notification containing the advised alternative speed limit.
 */
class SigRouteGuidanceTask$AlternativeSpeedLimitNotification extends ListenerSet$Callback<RouteGuidanceTask$AlternativeSpeedLimitListener>
{
    private final RouteGuidanceTask$SpeedLimit speedLimit;

    public SigRouteGuidanceTask$AlternativeSpeedLimitNotification(final RouteGuidanceTask$AlternativeSpeedLimitListener listener,
                                          final RouteGuidanceTask$SpeedLimit speedLimit,
                                          final ListenerSet<RouteGuidanceTask$AlternativeSpeedLimitListener> listeners)
    {
        super(listeners, listener);
        this.speedLimit = speedLimit;
    }

    @Override
    public void doRun()
    {
        // Uses the listener field inherited from the callback base class.
        listener.onAlternativeSpeedLimit(speedLimit);
    }
}
