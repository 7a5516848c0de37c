package com.obsatro.navcloud.client.domain;

import com.google.common.base.Objects;
import com.google.common.base.MoreObjects;
import com.google.common.collect.ImmutableList;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;
import com.google.gson.annotations.JsonAdapter;
import com.obsatro.navcloud.client.RouteDeserializer;

/**
 * An immutable route: its destination, the waypoints on the way and where it started. A route
 * without a destination means that there is no route.
 */
@JsonAdapter(RouteDeserializer.class)
public class Route implements Serializable {
    private static final long serialVersionUID = 1L;

    private final Location destination;

    /** Serialized beside the destination, as {@link com.obsatro.navcloud.client.RouteDeserializer} reads it. */
    private final RouteAttributes attributes;

    /**
     * An empty route: no destination and no waypoints.
     */
    public Route() {
        this(null, null, ImmutableList.<Location>of());
    }

    /**
     * A route straight to the destination.
     */
    public Route(final Location destination) {
        this(destination, null, ImmutableList.<Location>of());
    }

    private Route(final Location destination, final Location origin, final ImmutableList<Location> waypoints) {
        this.destination = destination;
        this.attributes = new RouteAttributes(origin, waypoints);
    }

    public static RouteBuilder routeBuilder() {
        return new RouteBuilder();
    }

    /**
     * @return the destination, or null for an empty route.
     */
    public Location getDestination() {
        return destination;
    }

    /**
     * @return where the route started, or null if unknown.
     */
    public Location getOrigin() {
        return attributes == null ? null : attributes.getOrigin();
    }

    /**
     * @return the waypoints in the order they are visited; never null.
     */
    public ImmutableList<Location> getWaypoints() {
        return attributes == null || attributes.getWaypoints() == null ? ImmutableList.<Location>of() : ImmutableList.copyOf(attributes.getWaypoints());
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[] { destination, getOrigin(), getWaypoints() });
    }

    @Override
    public boolean equals(final Object obj) {
        if (!(obj instanceof Route)) {
            return false;
        }
        final Route other = (Route) obj;
        return Objects.equal(destination, other.destination) && Objects.equal(getOrigin(), other.getOrigin())
                && Objects.equal(getWaypoints(), other.getWaypoints());
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this).add("destination", destination).add("attributes", attributes).toString();
    }

    /**
     * Builds a route. Waypoints are only allowed with a destination.
     */
    public static class RouteBuilder {

        private Location destination;

        private Location origin;

        private List<Location> waypoints;

        RouteBuilder() {
        }

        public RouteBuilder setDestination(final Location destination) {
            this.destination = destination;
            return this;
        }

        public RouteBuilder setOrigin(final Location origin) {
            this.origin = origin;
            return this;
        }

        public RouteBuilder setWaypoints(final List<Location> waypoints) {
            this.waypoints = waypoints;
            return this;
        }

        /**
         * @throws IllegalArgumentException if there are waypoints but no destination, or a waypoint
         *             is null.
         */
        public Route build() {
            final boolean hasWaypoints = waypoints != null && !waypoints.isEmpty();
            if (hasWaypoints && destination == null) {
                throw new IllegalArgumentException("A route with waypoints needs a destination");
            }
            if (hasWaypoints && waypoints.contains(null)) {
                throw new IllegalArgumentException("A waypoint cannot be null");
            }
            return new Route(destination, origin, hasWaypoints ? ImmutableList.copyOf(waypoints) : ImmutableList.<Location>of());
        }
    }
}
