package com.obsatro.navui.sigtaskkit.internals;


import java.util.List;
import com.obsatro.navui.taskkit.route.RoutePlan;

/** Callback interface for getLocations().
     * .
     */
    public interface RouteInternals$RoutePlanListener {
        /**
         * Notifies when the locations have been retrieved.
         * @param locations The list of locations.
         * @param criteria The planning criteria.
         * @param id1 RoutePlan
         * @param id2 Route
         */
        void onLocations(long id1, long id2, List<Long> locations,
                         RoutePlan.Criteria criteria);
    }
