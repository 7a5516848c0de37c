package com.obsatro.navui.sigtaskkit.internals;

/**
 * Registered through RouteInternals by listener instance, not by routeId as route activation
 * listeners are.
 */
public interface RouteInternals$RouteProgressInfoListener {
        /**
         * Called when there is an update of the progress of the current route.
         * @param routeId the id of the route.
         * @param percentComplete the progress of the route in percent.
         * @param distanceRemaining the distance remaining in the route.
         * @param isFinished true when destination has been reached.
         */
        void onProgress(long routeId, int percentComplete, long distanceRemaining, boolean isFinished);
    }
