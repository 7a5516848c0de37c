/*
 * Internal that starts a destination prediction from an initial position, taking a count and a
 * timeout, and hands the resulting destinations to the given listener.
 */
package com.obsatro.navui.sigtaskkit.internals;

import com.obsatro.navui.taskkit.route.Wgs84Coordinate;

/**
 * Interface for Destination Prediction internal.
 */
public interface DestinationPredictionInternals extends Internal {

    void predictDestination(
            short count,
            long timeout,
            Wgs84Coordinate initialPosition,
            DestinationPredictionInternals$DestinationPredictionListener destinationPredictionListener);

}
