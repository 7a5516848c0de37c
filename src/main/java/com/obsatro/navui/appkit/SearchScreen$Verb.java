/*
 * Enum of seven constants with no fields or methods.
 */
package com.obsatro.navui.appkit;

public enum SearchScreen$Verb {
    DRIVE_TO,
    SET_HOME,
    TRAVEL_VIA,
    ADD_FAVORITE,
    SET_THRILL_DESTINATION,
    SET_WORK,
    UPDATE
}
