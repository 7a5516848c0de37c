package com.obsatro.navui.taskkit.location;

/**
 * To be used as parameter for {@link LocationStorageTask#addMarkedLocation} to describe the reason
 * with which a location is marked.
 */
public enum LocationStorageFolders$MarkReason {
    /**
     * To be used for any other marking reason.
     */
    GENERIC,

    /**
     * To be used when the mark was made by the user.
     */
    USER_MARKED,

    /**
     * To be used for marking reasons that indicate a deviation from the route.
     */
    DEVIATED_FROM_ROUTE;
}
