/*
 * Reports one country value to one listener when the callback runs. It is posted with the current
 * country when a listener is added, and for each change afterwards.
 */
package com.obsatro.navui.sigtaskkit;

import com.obsatro.navui.taskkit.route.Country;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask$CurrentCountryListener;

class SigRouteGuidanceTask$CurrentCountryNotification extends ListenerSet$Callback<RouteGuidanceTask$CurrentCountryListener>
{
    private final Country country;

    /**
     * Shadows the inherited listener field with the same instance that is passed to the
     * superclass.
     */
    private final RouteGuidanceTask$CurrentCountryListener listener;

    public SigRouteGuidanceTask$CurrentCountryNotification(final RouteGuidanceTask$CurrentCountryListener listener,
                                       final Country country,
                                       final ListenerSet<RouteGuidanceTask$CurrentCountryListener> listeners)
    {
        super(listeners, listener);

        this.country = country;
        this.listener = listener;
    }
    @Override
    public void doRun()
    {
        listener.onCurrentCountryChanged(country);
    }
}
