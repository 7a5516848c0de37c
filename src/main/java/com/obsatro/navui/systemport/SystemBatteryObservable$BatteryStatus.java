package com.obsatro.navui.systemport;

/**
 * Battery status types
 */
public enum SystemBatteryObservable$BatteryStatus {

    /**
     * None status
     */
    NONE,

    /**
     * The battery is charging
     */
    CHARGING,

    /**
     * The battery is available but not charging
     */
    DISCHARGING,

    /**
     * Battery is attached and no charging
     */
    NOT_CHARGING,

    /**
     * The battery is fully charged.
     */
    BATTERY_FULL,
}
