/*
 * Represents the destination as a route element with a distance fixed at construction, zero
 * length, and an optional parking place count reported through parameter0, while the other
 * parameters are unset. Equality and hash code depend only on the distance.
 */
package com.obsatro.navui.sigtaskkit.route;

import com.obsatro.navui.taskkit.route.RouteElementsTask.RouteElement;
import com.obsatro.navui.taskkit.route.RouteElementsTask$RouteElementType;

public class SigDestinationRouteElement implements RouteElement {

    /**
     * Long.MIN_VALUE means no count; volatile makes a count written on one thread visible to
     * readers on another.
     */
    private volatile long parkingPlaceCount = Long.MIN_VALUE;

    private final int initialDistance;

    private final int distance;

    private final String id;

    public SigDestinationRouteElement(final int distance) {
        this.initialDistance = distance;
        this.distance = distance;
        // The suffix is fixed, so all destination elements share the same id.
        this.id = getType().getIdPrefix() + "1";
    }

    /**
     * The copy takes the other's initial distance for both fields and starts without a parking
     * place count.
     */
    public SigDestinationRouteElement(final SigDestinationRouteElement other) {
        this.initialDistance = other.initialDistance;
        this.distance = other.initialDistance;
        this.id = getType().getIdPrefix() + "1";
    }

    /**
     * A count of zero is stored as {@link Long#MIN_VALUE}, i.e. no value.
     */
    public void updateParkingPlaceCount(final long count) {
        if (count == 0L) {
            parkingPlaceCount = Long.MIN_VALUE;
        } else {
            parkingPlaceCount = count;
        }
    }

    @Override
    public String routeElementId() {
        return id;
    }

    @Override
    public int distanceTo() {
        return distance;
    }

    @Override
    public RouteElementsTask$RouteElementType getType() {
        return RouteElementsTask$RouteElementType.DESTINATION;
    }

    @Override
    public int length() {
        return 0;
    }

    @Override
    public long parameter0() {
        return parkingPlaceCount;
    }

    @Override
    public int hashCode() {
        // Uses only distance, matching equals; for example, a distance of 0 hashes to 31.
        return distance + 31;
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof SigDestinationRouteElement)) {
            return false;
        }
        final SigDestinationRouteElement other = (SigDestinationRouteElement) obj;
        return distance == other.distance;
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
    public String getIconUri() {
        return null;
    }

    @Override
    public String parameter3(final String key) {
        return null;
    }

    public SigDestinationRouteElement copy() {
        return new SigDestinationRouteElement(this);
    }
}
