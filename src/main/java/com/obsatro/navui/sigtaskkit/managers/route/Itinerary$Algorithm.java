package com.obsatro.navui.sigtaskkit.managers.route;

/**
 * The list of algorithms that could be applied when adding a new
 * waypoint to the itinerary.
 */
public enum Itinerary$Algorithm {
    /**
     * This should be used when changing order of the waypoints, if necessary, to
     * minimize the total distance. Use this if the order of the waypoints is not
     * important.
     */
    HAMILTONIAN_PATH,

    /**
     * This should be used when you want to keep the order of the waypoints. When
     * populating, the point will be added before the destination. When arriving,
     * the first item before departure location will be removed.
     */
    ADD_TO_BACK
}
