package com.obsatro.navui.taskkit.route;

import com.obsatro.navui.taskkit.Location2;

/**
 * Receives the changes of the departure point.
 */
public interface RouteGuidanceTask$DeparturePointListener {
    void onDeparturePointChanged(Location2 departure, boolean isSend);
}
