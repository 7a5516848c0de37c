package com.obsatro.navui.taskkit.mapmanagement;

/**
 * The error response codes returned by the system to indicate the success or failure of a single map operation.
 */
public enum MapManagementTask$MapUpdateError {
    /**
     * No error occurred.
     */
    SUCCESS,

    /**
     * No pending map update was found.
     */
    UPDATE_NOT_FOUND,

    /**
     * Internal system error. Indicates that the file representing the downloaded update does not exist or cannot be
     * found in the underlying OS architecture.
     */
    UPDATE_RESOURCE_NOT_FOUND,

    /**
     * No free space is available on the device and resources cannot be allocated for the downloading of and
     * subsequently installing the map update.
     */
    NO_STORAGE_SPACE,

    /**
     * A connection to the TomTom servers cannot be established.
     */
    CONNECTION_FAILED,

    /**
     * The Internet connection cannot be established for performing the requested operation.
     */
    INTERNET_CONNECTION_FAILED,

    /**
     * Cannot access the map files for this region (for example, because they are deployed on a SD card file system)
     * in order to modify them (for example, by installing them).
     */
    UNABLE_TO_ACCESS_MAP,

    /**
     * No update is available for the given file or region.
     */
    UPDATES_NOT_AVAILABLE,

    /**
     * Unknown or unclassified error code.
     */
    UNKNOWN
}
