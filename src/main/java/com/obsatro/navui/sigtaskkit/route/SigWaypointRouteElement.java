/*
 * Represents a waypoint as a route element with an index and a distance, with zero length, no icon
 * and no parameter values. Its id, its equality and its hash code are all derived from the index
 * and distance.
 */
package com.obsatro.navui.sigtaskkit.route;

import com.obsatro.navui.taskkit.route.RouteElementsTask$RouteElementType;
import com.obsatro.navui.taskkit.route.RouteElementsTask;

/**
 * Route element for a waypoint on the route.
 */
public final class SigWaypointRouteElement implements RouteElementsTask.RouteElement {

    private final int index;
    private final int distanceValue;
    private final int distance;

    public SigWaypointRouteElement(final int index, final int distance) {
        this.index = index;
        this.distanceValue = distance;
        this.distance = distance;
    }

    public SigWaypointRouteElement(final SigWaypointRouteElement origin) {
        this.index = origin.index;
        this.distanceValue = origin.distanceValue;
        this.distance = origin.distanceValue;
    }

    @Override
    public String routeElementId() {
        // The WAYPOINT id prefix followed by the index in decimal, so two waypoints with the same
        // index share an id even at different distances.
        return this.getType().getIdPrefix() + this.index;
    }

    @Override
    public long parameter0() {
        // parameter0 to parameter2 all return Long.MIN_VALUE, and parameter3 returns null whatever
        // defaultValue is.
        return Long.MIN_VALUE;
    }

    @Override
    public long parameter1() {
        return Long.MIN_VALUE;
    }

    @Override
    public long parameter2() {
        return Long.MIN_VALUE;
    }

    @Override
    public String parameter3(final String defaultValue) {
        return null;
    }

    @Override
    public RouteElementsTask$RouteElementType getType() {
        return RouteElementsTask$RouteElementType.WAYPOINT;
    }

    @Override
    public int distanceTo() {
        return distance;
    }

    @Override
    public int length() {
        return 0;
    }

    @Override
    public String getIconUri() {
        return null;
    }

    @Override
    public int hashCode() {
        // Example: index 2 and distance 500 give 31 * (31 + 2) + 500 = 1523.
        final int prime = 31;
        int result = 1;
        result = prime * result + index;
        result = prime * result + distance;
        return result;
    }

    @Override
    public boolean equals(final Object obj) {
        boolean result = true;
        if (this != obj) {
            if (obj == null) {
                result = false;
            } else if (!(obj instanceof SigWaypointRouteElement)) {
                result = false;
            } else {
                SigWaypointRouteElement other = (SigWaypointRouteElement) obj;
                if (this.index != other.index) {
                    result = false;
                } else if (this.distance != other.distance) {
                    result = false;
                }
            }
        }
        return result;
    }
}
