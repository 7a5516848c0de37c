/*
 * Marks where a track starts, as a destination-style route element built from an arrival distance
 * that reports TRACK_START as its type.
 */
package com.obsatro.navui.sigtaskkit.route;

import com.obsatro.navui.taskkit.route.RouteElementsTask$RouteElementType;

/**
 * Route element marking the start of a track.
 */
public final class SigTrackStartRouteElement extends SigDestinationRouteElement {

    public SigTrackStartRouteElement(final int arrivalDistance) {
        super(arrivalDistance);
    }

    public SigTrackStartRouteElement(final SigTrackStartRouteElement origin) {
        super(origin);
    }

    @Override
    public SigDestinationRouteElement copy() {
        // Goes through the copy constructor so the copy stays a SigTrackStartRouteElement and
        // keeps reporting TRACK_START.
        return new SigTrackStartRouteElement(this);
    }

    @Override
    public RouteElementsTask$RouteElementType getType() {
        return RouteElementsTask$RouteElementType.TRACK_START;
    }
}
