package com.obsatro.navui.sigtaskkit.internals;

import com.obsatro.navui.sigtaskkit.managers.route.SigRoute;

/** Callback interface for getLocation().
     * .
     */
    public interface RouteInternals$RouteLocationState {
        /**
         * On location.
         *
         * @param route route
         * @param offset offset
         * @param location location
         */
        void onLocation(SigRoute route, long offset,
                long location);
    }
