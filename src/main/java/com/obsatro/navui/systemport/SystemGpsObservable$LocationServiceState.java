package com.obsatro.navui.systemport;

/**
 * GPS status
 */
public enum SystemGpsObservable$LocationServiceState {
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
