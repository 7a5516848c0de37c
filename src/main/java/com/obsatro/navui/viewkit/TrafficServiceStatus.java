package com.obsatro.navui.viewkit;

/** Enumeration representing the availability status of traffic service. */
public enum TrafficServiceStatus  {
    /** The traffic service is not available. */
    UNAVAILABLE,

    /** The traffic service is available. */
    AVAILABLE,

    /** The traffic service is not registered/connected. */
    UNREGISTERED,
};
