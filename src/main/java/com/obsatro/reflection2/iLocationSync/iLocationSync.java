package com.obsatro.reflection2.iLocationSync;

/**
 * This file contains the constants related to the iLocationSync
 * interface.
 *
 */
public interface iLocationSync {

    /** Maximum number of key-value pairs as a request parameter of locations. */
    short KiLocationSyncMaxKeyValuePairs = 255;
    /** Maximum number of attributes of a location. */
    short KiLocationSyncMaxAttributes = 255;
    /** Maximum length of a string attribute in total. */
    short KiLocationSyncMaxAttributeString = 16383;
    /** Maximum number of elements in an array. */
    short KiLocationSyncMaxAttributeArray = 255;
    /** Maximum number of locations in any request or reply. */
    int KiLocationSyncMaxLocations = 65535;
    /** Length of a uuid. */
    byte KiLocationSyncUuidLength = 36;
    /** Invalid timeinterval. */
    byte KiLocationSyncTimeIntervalUnavailable = 0;
    /** Offset for a valid time interval since the time epoch. */
    byte KiLocationSyncTimeIntervalSinceEpoch = 0;
}
