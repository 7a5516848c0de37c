package com.obsatro.navui.sigtaskkit.internals;

import com.obsatro.navui.taskkit.route.RouteSummary;

/**
 * Callback interface for onRouteSummary().
 * .
 */
public interface RouteInternals$RouteInformationState {
    /**
     * Notification about route summary info.
     * @param summary The retrieved summary.
     */
    void onRouteSummary(RouteSummary summary);
}
