/*
 * Warns one listener that the speed limit will change, passing the current limit, the upcoming
 * limit and a third value when the callback runs.
 */
package com.obsatro.navui.sigtaskkit;

import com.obsatro.navui.taskkit.route.RouteGuidanceTask$CurrentSpeedLimitListener;

class SigRouteGuidanceTask$SpeedLimitChangeNotification extends ListenerSet$Callback<RouteGuidanceTask$CurrentSpeedLimitListener>
{
    private final int currentLimit;
    private final int upcomingLimit;
    /**
     * Filled from the distanceToChangeInMeters argument of
     * SigRouteGuidanceTask.onCurrentSpeedLimitWillChangeSoon.
     */
    private final int changeTime;

    public SigRouteGuidanceTask$SpeedLimitChangeNotification(final RouteGuidanceTask$CurrentSpeedLimitListener listener,
                                         final int currentLimit,
                                         final int upcomingLimit,
                                         final int changeTime,
                                         final ListenerSet<RouteGuidanceTask$CurrentSpeedLimitListener> listeners)
    {
        super(listeners, listener);
        this.currentLimit = currentLimit;
        this.upcomingLimit = upcomingLimit;
        this.changeTime = changeTime;
    }

    @Override
    public void doRun()
    {
        // Shares the speed limit listener set with CurrentSpeedLimitNotification, so both kinds of
        // event reach the same listeners.
        listener.onCurrentSpeedLimitWillChangeSoon(currentLimit, upcomingLimit, changeTime);
    }
}
