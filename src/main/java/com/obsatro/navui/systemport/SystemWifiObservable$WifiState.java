package com.obsatro.navui.systemport;

/**
 * The various Wifi states.
 */
public enum SystemWifiObservable$WifiState {
    /** The Wifi state is enabled */
    ACTIVE,

    /** The Wifi state is disabled */
    INACTIVE,

    /** The Wifi state is enabled but there is an ip/dhcp problem */
    CONNECTION_PROBLEM
}
