package com.obsatro.navui.taskkit.route;

/**
 * A position along a route.
 */
public interface RouteOffset {

    /**
     * @return The offset along the route in meters.
     */
    int getTotalOffset();
}
