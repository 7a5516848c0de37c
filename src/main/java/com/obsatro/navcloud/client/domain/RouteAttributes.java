package com.obsatro.navcloud.client.domain;

import com.google.a.a.as;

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
        return as.a(origin, other.origin) && as.a(waypoints, other.waypoints);
    }

    @Override
    public String toString() {
        return as.a(this).a("origin", origin).a("waypoints", waypoints).toString();
    }
}
