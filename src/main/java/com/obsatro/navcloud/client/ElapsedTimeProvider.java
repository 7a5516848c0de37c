package com.obsatro.navcloud.client;

/**
 * A clock that only moves forward, unaffected by changes to the device's wall-clock time.
 */
public interface ElapsedTimeProvider {

    /**
     * @return milliseconds since some fixed point, such as the boot of the device.
     */
    long getElapsedTimeMillis();
}
