package com.obsatro.navui.taskkit.route;

/**
 * Defines what algorithm to use to automatically insert a new point into existing trip.
 * @see TrackTask
 * @see Route
 */
public enum RoutePlanningTask$InsertionAlgorithm {
    /** Use a hamiltonian path (the least expensive circuit) algorithm. */
    HAMILTONIAN_PATH,
    /** Add location to the back of the trip.*/
    ADD_TO_BACK;
}
