package com.obsatro.navui.appkit;

/**
* Address Option type.
*/
public enum AddressOptions$AddressOptionType {
    /**
     * Label option.
     */
    SHOW_ON_MAP,
    /**
     * Label option.
     */
    ADD_CROSSING,
    /**
     * Label option.
     */
    DRIVE_HERE,
    /**
     * Label option.
     */
    SET_HOME,
    /**
     * Label option.
     */
    TRAVEL_VIA,
    /**
     * Label option.
     */
    ADD_FAVORITE,
    /**
     * Label option.
     */
    SET_THRILL_DESTINATION,
    /**
     * Label option.
     */
    SET_WORK,
    /**
     * Label option.
     */
    UPDATE,
}
