package com.obsatro.navui.systemport;

import com.obsatro.navui.core.Model$Attributes;

/**
 * The enumeration of all observable attributes
 */
public enum SystemNetworkObservable$Attributes implements Model$Attributes {

    /**
     * The status of the network connection, a {@link NetworkConnectionStatus}.
     */
    NETWORK_CONNECTION_STATUS(SystemNetworkObservable.NetworkConnectionStatus.class);

    private final Class<?> type;

    private SystemNetworkObservable$Attributes(final Class<?> type) {
        this.type = type;
    }

    @Override
    public final Class<?> getType() {
        return type;
    }
}
