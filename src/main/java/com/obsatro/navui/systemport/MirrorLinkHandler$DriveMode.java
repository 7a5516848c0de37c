package com.obsatro.navui.systemport;

/**
 * DriveMode values
 */
public enum MirrorLinkHandler$DriveMode {
    /**
     * DriveMode is unknown
     */
    UNKNOWN,
    /**
     * Car is parked
     */
    PARKED,
    /**
     * Car is moving
     */
    DRIVING,
}
