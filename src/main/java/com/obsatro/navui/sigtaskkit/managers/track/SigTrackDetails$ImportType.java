package com.obsatro.navui.sigtaskkit.managers.track;

/**
 * Enumerates the possible import type.
 */
public enum SigTrackDetails$ImportType {
    /** Type defining the track. */
    TRACK,
    /** Type defining the route. */
    ROUTE, LEARNED
}
