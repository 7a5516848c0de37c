package com.obsatro.navui.systemport;

import com.obsatro.navui.core.Model;

/**
 * Represents the Wifi state of the underlying device.
 */
public interface SystemWifiObservable extends SystemObservable<SystemWifiObservable.Attributes> {

    /**
     * Attributes that can be observed of this class.
     */
    public enum Attributes implements Model.Attributes {
        /**
         * The wifi status.
         *
         * @see SystemWifiObservable.WifiState
         */
        WIFI_STATUS(SystemWifiObservable.WifiState.class),

        /**
         * The wifi signal strength.
         */
        WIFI_SIGNAL_STRENGTH(Integer.class);

        /**
         * The class of the value observed under this attribute: WIFI_STATUS carries a
         * SystemWifiObservable.WifiState, WIFI_SIGNAL_STRENGTH an Integer.
         */
        private final Class<?> type;

        private Attributes(Class<?> t) {
            type = t;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public final Class<?> getType() {
            return type;
        }

    }

    /**
     * The various Wifi states.
     */
    public enum WifiState {
        /** The Wifi state is enabled */
        ACTIVE,

        /** The Wifi state is disabled */
        INACTIVE,

        /** The Wifi state is enabled but there is an ip/dhcp problem */
        CONNECTION_PROBLEM
    }
}
