package com.obsatro.navcloud.client;

import java.io.Serializable;

/**
 * The device a session is created on, as the server registers it.
 */
public class DeviceInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String id;

    public DeviceInfo(final String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
