/*
 * Delivers one motion snapshot and a flag to one listener when the callback runs.
 */
package com.obsatro.navui.sigtaskkit;

import com.obsatro.navui.taskkit.route.CurrentMotion;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask$CurrentMotionListener;

class SigRouteGuidanceTask$CurrentMotionNotification
    extends ListenerSet$Callback<RouteGuidanceTask$CurrentMotionListener>
{
    private final CurrentMotion motion;
    /**
     * When posted at registration, this holds whether the current speed counts as driving. When
     * posted for a manager event, it holds the manager's state-changed flag.
     */
    private final boolean driving;

    public SigRouteGuidanceTask$CurrentMotionNotification(final RouteGuidanceTask$CurrentMotionListener listener,
                                      final CurrentMotion motion,
                                      final boolean driving,
                                      final ListenerSet<RouteGuidanceTask$CurrentMotionListener> listeners)
    {
        super(listeners, listener);

        this.motion = motion;
        this.driving = driving;
    }

    @Override
    public void doRun()
    {
        listener.onCurrentMotionStateChanged(motion, driving);
    }
}
