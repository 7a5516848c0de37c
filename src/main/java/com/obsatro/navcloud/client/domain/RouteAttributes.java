package com.obsatro.navcloud.client.domain;

import com.google.common.base.Objects;
import com.google.common.base.MoreObjects;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The optional part of a route, sent beside its destination: where it started and its waypoints.
 */
public class RouteAttributes implements Serializable {
    private static final long serialVersionUID = 1L;

    private final Location origin;

    private final List<Location> waypoints;

    RouteAttributes(final Location origin, final List<Location> waypoints) {
        this.origin = origin;
        // A plain list, so the attributes serialize alike whatever list they were built from.
        this.waypoints = waypoints == null ? null : new ArrayList<Location>(waypoints);
    }

    public Location getOrigin() {
        return origin;
    }

    /**
     * @return the waypoints; null when the server sent none.
     */
    public List<Location> getWaypoints() {
        return waypoints;
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[] { origin, waypoints });
    }

    @Override
    public boolean equals(final Object obj) {
        if (!(obj instanceof RouteAttributes)) {
            return false;
        }
        final RouteAttributes other = (RouteAttributes) obj;
        return Objects.equal(origin, other.origin) && Objects.equal(waypoints, other.waypoints);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this).add("origin", origin).add("waypoints", waypoints).toString();
    }
}
