package com.obsatro.navui.taskkit.route;

/**
 * A stretch of a route driven in one mode.
 */
public interface RouteModeSegment extends RouteSegment {

    /**
     * The mode of a stretch of route.
     */
    enum ModeType {
        /** Driving along the planned route. */
        DRIVING,
        /** Following a track. */
        TRACK
    }

    /**
     * @return The mode of the stretch.
     */
    ModeType getModeType();

    /**
     * @return True when the vehicle is in this stretch.
     */
    boolean isActive();
}
