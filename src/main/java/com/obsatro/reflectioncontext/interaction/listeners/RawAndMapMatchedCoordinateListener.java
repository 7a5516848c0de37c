/*
 * Receives a raw coordinate together with its map-matched counterpart in one call, or a separate
 * call with no arguments when no coordinate arrives.
 */
package com.obsatro.reflectioncontext.interaction.listeners;

import com.obsatro.navcloud.client.domain.Coordinates;

public interface RawAndMapMatchedCoordinateListener extends BaseListener {
    void onCoordinatesReceived(
            final Coordinates coordinate,
            final Coordinates mapMatchedCoordinate);

    void onNoCoordinateReceived();
}
