/*
 * Passes one position result to one listener when the callback runs. It is posted for each
 * position result the task receives from the position manager.
 */
package com.obsatro.navui.sigtaskkit;

import com.obsatro.navui.taskkit.route.Position;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask$CurrentPositionListener;

class SigRouteGuidanceTask$PositionChangeNotification extends ListenerSet$Callback<RouteGuidanceTask$CurrentPositionListener>
{
    private final Position position;

    /**
     * Shadows the inherited listener field with the same instance that is also given to the
     * superclass.
     */
    private final RouteGuidanceTask$CurrentPositionListener listener;

    public SigRouteGuidanceTask$PositionChangeNotification(final RouteGuidanceTask$CurrentPositionListener listener,
                                       final Position position,
                                       final ListenerSet<RouteGuidanceTask$CurrentPositionListener> listeners)
    {
        super(listeners, listener);

        this.position = position;
        this.listener = listener;
    }

    @Override
    public void doRun()
    {
        this.listener.onCurrentPositionResult(position);
    }
}
