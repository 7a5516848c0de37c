package com.obsatro.navui.systemport;

import com.obsatro.navui.core.Model;

/**
 * System GPS observable
 */
public interface SystemGpsObservable extends SystemObservable<SystemGpsObservable.Attributes> {

    /**
     * The enumeration of all observable attributes
     */
    public enum Attributes implements Model.Attributes {

        /**
         * The status of the gps device
         */
        GPS_STATUS(SystemGpsObservable.LocationServiceState.class);

        private final Class<?> type;

        private Attributes(final Class<?> type) {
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

    /**
     * GPS status
     */
    public enum LocationServiceState {
        /** Initial state */
        NONE,

        /** User has disable all location services */
        STATE_OFF,

        /** User has enable passive location provider */
        STATE_PASSIVE_ON,

        /** User has enable wifi or gsm location provider */
        STATE_WIFI_GSM_ON,

        /** User has enable GPS location providers */
        STATE_GPS_ON
    }
}
