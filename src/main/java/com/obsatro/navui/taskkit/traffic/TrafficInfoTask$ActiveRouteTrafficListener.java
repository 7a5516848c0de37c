package com.obsatro.navui.taskkit.traffic;

import java.util.List;

/**
 * Registered through the add and remove pair below rather than a setter. The delay passed to
 * onActiveRouteTrafficUpdated is an int of seconds, while TrafficIncident.getDelay returns a
 * long.
 */
public interface TrafficInfoTask$ActiveRouteTrafficListener {
    /**
     * Notifies that traffic data on active route has been updated and returns the delay of it.
     * 
     * @param delay The delay in seconds.
     */
    void onActiveRouteTrafficUpdated(int delay);

    /**
     * Notifies via callback that active route traffic incidents are ready
     * @param incidents List of active TrafficIncidents
     */
    void onActiveRouteDetailedTrafficIncidents(List<TrafficIncident> incidents);
}
