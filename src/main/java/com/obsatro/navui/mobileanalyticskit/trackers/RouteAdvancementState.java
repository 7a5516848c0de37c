package com.obsatro.navui.mobileanalyticskit.trackers;

/**
 * State of the progress through the route followed by user on current recorded trip
 */
enum RouteAdvancementState {
    /**
     * New route has become available
     */
    INIT,

    /**
     * Destination of the current route has been looked up
     */
    PLANNED,

    /**
     * The user has started driving on the route
     */
    STARTED,

    /**
     * Set once less than half the route distance remains.
     */
    REACHED_HALF_ROUTE,

    REACHED_DESTINATION
}
