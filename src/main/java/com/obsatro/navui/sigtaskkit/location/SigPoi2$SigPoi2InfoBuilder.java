/*
 * Collects a POI and its route figures through chained setters that each return this builder, then
 * build() passes them to the SigPoi2Info constructor. Fields never set keep Java defaults, zero or
 * null, and each build() call makes a new object from the current values.
 */
package com.obsatro.navui.sigtaskkit.location;

/**
 * Builder for {@link SigPoi2$SigPoi2Info} objects.
 */
public final class SigPoi2$SigPoi2InfoBuilder {
    private int drivingOffset;
    private SigPoi2 poi;
    private int drivingDistanceFromRoute;
    private int straightLineDistanceFromPoint;
    private long routeHandle;

    public final SigPoi2$SigPoi2InfoBuilder setPoi(SigPoi2 poi) {
        this.poi = poi;
        return this;
    }

    public final SigPoi2$SigPoi2InfoBuilder setRouteHandle(long routeHandle) {
        this.routeHandle = routeHandle;
        return this;
    }
    public final SigPoi2$SigPoi2InfoBuilder setDrivingOffset(int offset) {
        this.drivingOffset = offset;
        return this;
    }
    public final SigPoi2$SigPoi2InfoBuilder setDrivingDistanceFromRoute(int distance) {
        this.drivingDistanceFromRoute = distance;
        return this;
    }
    public final SigPoi2$SigPoi2InfoBuilder setStraightLineDistanceFromPoint(int distance) {
        this.straightLineDistanceFromPoint = distance;
        return this;
    }
    
    public final SigPoi2$SigPoi2Info build() {
        // The constructor takes routeHandle second and the three distances after it, an order
        // unlike the fields above; swapped int arguments would still compile.
        return new SigPoi2$SigPoi2Info(poi, routeHandle, drivingOffset, drivingDistanceFromRoute, straightLineDistanceFromPoint);
    }
}
