/*
 * Immutable route area for the around-route search area: a distance held as a primitive long plus
 * three boxed Long fields.
 */
package com.obsatro.reflection2.iLocationInfo;

public final class iLocationInfo$TiLocationInfoAreaTypeRoute {
    public final long maximumDistanceMeters;
    /**
     * Being boxed, each of these three can be null, unlike maximumDistanceMeters, which always
     * holds a number.
     */
    public final Long routeHandle;
    public final Long startOffsetMeters;
    public final Long endOffsetMeters;

    public iLocationInfo$TiLocationInfoAreaTypeRoute(final long maximumDistanceMeters, final Long routeHandle,
                                       final Long startOffsetMeters, final Long endOffsetMeters) {
        this.maximumDistanceMeters = maximumDistanceMeters;
        this.routeHandle = routeHandle;
        this.startOffsetMeters = startOffsetMeters;
        this.endOffsetMeters = endOffsetMeters;
    }
}
