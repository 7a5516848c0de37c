/*
 * Tells one listener that the departure point changed. It passes its own copy of the location and
 * releases that copy after use.
 */
package com.obsatro.navui.sigtaskkit;

import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask$DeparturePointListener;

class SigRouteGuidanceTask$DeparturePointChangedNotification
    extends ListenerSet$ResourceCallback<RouteGuidanceTask$DeparturePointListener>
{
    /**
     * Passed as the second listener argument; it is set from the isSend constructor parameter.
     */
    private final boolean atDeparture;
    private final Location2 location;

    public SigRouteGuidanceTask$DeparturePointChangedNotification(final RouteGuidanceTask$DeparturePointListener listener,
                                              final Location2 departure,
                                              final boolean isSend,
                                              final ListenerSet<RouteGuidanceTask$DeparturePointListener> listeners)
    {
        super(listeners, listener);

        this.atDeparture = isSend;
        // The copy gives this callback its own location resource. It is released after delivery in
        // doRun, or in doCancel if the callback is cancelled before it runs.
        this.location = departure != null ? departure.copy() : null;
    }

    @Override
    public void doRun()
    {
        this.listener.onDeparturePointChanged(this.location, this.atDeparture);

        if(this.location != null)
        {
            this.location.release();
        }
    }

    @Override
    public void doCancel()
    {
        if(this.location != null)
        {
            this.location.release();
        }
    }
}
