package com.obsatro.navui.systemport;

import com.obsatro.navui.core.Model;

/**
 * Observable of the network connection of the device.
 */
public interface SystemNetworkObservable extends SystemObservable<SystemNetworkObservable.Attributes> {

    /**
     * The state of the network connection.
     */
    public enum NetworkConnectionStatus {
        /** No network can be reached. */
        DISCONNECTED,

        /** A network is connected. */
        CONNECTED
    }

    /**
     * The enumeration of all observable attributes
     */
    public enum Attributes implements Model.Attributes {

        /**
         * The status of the network connection, a {@link NetworkConnectionStatus}.
         */
        NETWORK_CONNECTION_STATUS(SystemNetworkObservable.NetworkConnectionStatus.class);

        private final Class<?> type;

        private Attributes(final Class<?> type) {
            this.type = type;
        }

        @Override
        public final Class<?> getType() {
            return type;
        }
    }
}
