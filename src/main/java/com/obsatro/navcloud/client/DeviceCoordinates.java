package com.obsatro.navcloud.client;

import com.obsatro.navcloud.client.domain.Coordinates;

/**
 * The last coordinates a device of the user sent.
 */
public class DeviceCoordinates {

    private String deviceId;

    private Coordinates coordinates;

    public String getDeviceId() {
        return deviceId;
    }

    public Coordinates getCoordinates() {
        return coordinates;
    }
}
