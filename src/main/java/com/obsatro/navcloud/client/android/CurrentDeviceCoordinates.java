package com.obsatro.navcloud.client.android;

import com.google.common.base.Preconditions;
import com.obsatro.navcloud.client.domain.Coordinates;

/**
 * Posted on the event bus to send the present coordinates of this device to the server.
 */
public class CurrentDeviceCoordinates {

    private final Coordinates coordinates;

    public CurrentDeviceCoordinates(final Coordinates coordinates) {
        this.coordinates = Preconditions.checkNotNull(coordinates);
    }

    public Coordinates getCoordinates() {
        return coordinates;
    }
}
