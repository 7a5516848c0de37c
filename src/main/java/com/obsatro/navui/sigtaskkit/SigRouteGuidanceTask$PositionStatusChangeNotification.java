/*
 * Passes one position status to one listener when the callback runs. It is posted with the
 * position manager's current status when a listener is added, and again for each status change.
 */
package com.obsatro.navui.sigtaskkit;

import com.obsatro.navui.taskkit.route.RouteGuidanceTask$PositionStatusChangedListener;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask$PositionStatusChangedListener$PositionStatus;
import com.obsatro.navui.util.Log;

final class SigRouteGuidanceTask$PositionStatusChangeNotification
    extends ListenerSet$Callback<RouteGuidanceTask$PositionStatusChangedListener> {
    /** task. */
    final SigRouteGuidanceTask task;

    /** status. */
    private final RouteGuidanceTask$PositionStatusChangedListener$PositionStatus status;

    /**
     * Instantiates a new Position status change notification.
     *
     * @param task       the task
     * @param listener   the listener
     * @param status     the status
     * @param listeners  the listeners
     */
    public SigRouteGuidanceTask$PositionStatusChangeNotification(final SigRouteGuidanceTask task,
                                             final RouteGuidanceTask$PositionStatusChangedListener listener,
                                             final RouteGuidanceTask$PositionStatusChangedListener$PositionStatus status,
                                             ListenerSet<RouteGuidanceTask$PositionStatusChangedListener> listeners)
    {
        super(listeners, listener);
        this.task = task;
        this.status = status;
    }

    @Override
    public final void doRun()
    {
        // The status is formatted for message sequence chart logging only when both the global
        // flag and the task flag are on. Delivery below does not depend on this.
        if(Log.messageSequenceChartEnabled && task.mscLoggingEnabled) {
            task.getMSCTag();
            new StringBuilder("onPositionStatusChanged(").append(status).append(")");
        }
        // The status stored at posting time is delivered even if a newer one has been posted
        // since; each change gets its own callback.
        listener.onPositionStatusChanged(status);
    }
}
