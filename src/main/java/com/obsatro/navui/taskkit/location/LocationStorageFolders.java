package com.obsatro.navui.taskkit.location;

/**
 * Holds the folder related types of the location storage.
 */
public class LocationStorageFolders {

    /**
     * A private constructor to avoid construction of this utility class.
     */
    private LocationStorageFolders() {
    }
}
