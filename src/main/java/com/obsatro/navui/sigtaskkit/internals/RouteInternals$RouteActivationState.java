package com.obsatro.navui.sigtaskkit.internals;

/** Callback interface for activateRoute().
     * .
     */
    public interface RouteInternals$RouteActivationState {
        /**
         * Called when the route has been activated.
         * @param route route
         */
        void onRouteActivation(Long route);

        /**
         * Called when route activation failed.
         */
        void onRouteActivationFailed();
    }
