package com.obsatro.navui.systemport;

import com.obsatro.navui.core.Model$Attributes;

/**
 * The enumeration of all observable attributes
 */
public enum SystemGpsObservable$Attributes implements Model$Attributes {

    /**
     * The status of the gps device
     */
    GPS_STATUS(SystemGpsObservable$LocationServiceState.class);

    private final Class<?> type;

    private SystemGpsObservable$Attributes(final Class<?> type) {
        this.type = type;
    }

    /**
     * Returns the value class; GPS_STATUS holds a LocationServiceState constant, fixed per
     * constant.
     */
    @Override
    public final Class<?> getType() {
        return type;
    }
}
