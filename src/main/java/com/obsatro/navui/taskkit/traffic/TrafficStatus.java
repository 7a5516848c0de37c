package com.obsatro.navui.taskkit.traffic;

import java.util.EnumSet;

/**
 * Distinct interface that gets provided via a callback to the application about the traffic status.
 */
public interface TrafficStatus {
    /**
     * Status of the provider.
     */
    enum ProviderStatus {
        /**
         * The provider is not available.
         */
        UNAVAILABLE, // provider is not available
        /**
         * Connected to traffic provider.
         */
        CONNECTED, // connected to traffic provider
        /**
         * Disconnected from traffic provider.
         */
        DISCONNECTED // disconnected from traffic provider
    }

    /**
     * Status of the traffic data.
     */
    enum DataStatus {
        /**
         * No traffic data available.
         */
        UNAVAILABLE, // no traffic data available
        /**
         * Traffic data available.
         */
        AVAILABLE // traffic data available
    }

    /**
     * Traffic provider.
     */
    enum ProviderType {
        /**
         * Unknown traffic type.
         */
        UNKNOWN,
        /**
         * HD traffic.
         */
        HD_TRAFFIC,
        /**
         * RDS TMC.
         */
        RDS_TMC
    }

    /**
     * Returns a set of providers and their status.
     *
     * @return Set of traffic providers.
     */
    EnumSet<ProviderType> getProviderTypes();

    /**
     * Returns the provider status.
     * @return Provider status.
     */
    ProviderStatus getProviderStatus();

    /**
     * Returns the data status.
     * @return Data status.
     */
    DataStatus getDataStatus();
}
