package com.obsatro.navui.systemport;

import com.obsatro.navui.core.Model$Attributes;

/**
 * Attributes of system ASR connection  observables.
 */
public enum SystemAsrDeviceConnectionObservable$Attributes implements Model$Attributes {
    /**
     * State of ASR connection device.
     */
    STATE(SystemAsrDeviceConnectionObservable$AsrDeviceConnectionState.class);

    private final Class<?> type;

    private SystemAsrDeviceConnectionObservable$Attributes(final Class<?> type) {
        this.type = type;
    }

    /**
     * Returns the value class; STATE values are AsrDeviceConnectionState constants, fixed per
     * constant.
     */
    @Override
    public final Class<?> getType() {
        return type;
    }
}
