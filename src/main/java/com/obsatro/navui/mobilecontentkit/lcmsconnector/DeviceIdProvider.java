package com.obsatro.navui.mobilecontentkit.lcmsconnector;

import com.google.common.base.Optional;

/**
 * Provider for the device ID.
 */
public interface DeviceIdProvider {

    /**
     * Returns the ID of this device.
     *
     * @return the ID of this device, if any.
     */
    Optional<String> getDeviceId();

    /**
     * Invalidates the stored MUID if needed.
     */
    void invalidateIfNeeded();

    /**
     * Updates the stored MUID if needed.
     */
    void updateIfNeeded();
}
