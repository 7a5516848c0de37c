/*
 * Delivers one speed limit value to one listener when the callback runs. It is posted with the
 * current limit on registration and for each change afterwards.
 */
package com.obsatro.navui.sigtaskkit;

import com.obsatro.navui.taskkit.route.RouteGuidanceTask$CurrentSpeedLimitListener;

class SigRouteGuidanceTask$CurrentSpeedLimitNotification extends ListenerSet$Callback<RouteGuidanceTask$CurrentSpeedLimitListener>
{
    /**
     * Captured at posting time; later changes arrive as separate notifications.
     */
    private final int speedLimit;

    public SigRouteGuidanceTask$CurrentSpeedLimitNotification(final RouteGuidanceTask$CurrentSpeedLimitListener listener,
                                          final int speedLimit,
                                          final ListenerSet<RouteGuidanceTask$CurrentSpeedLimitListener> listeners)
    {
        super(listeners, listener);
        this.speedLimit = speedLimit;
    }


    @Override
    public void doRun()
    {
        listener.onCurrentSpeedLimitChanged(speedLimit);
    }
}
