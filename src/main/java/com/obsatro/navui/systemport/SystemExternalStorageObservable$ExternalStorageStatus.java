package com.obsatro.navui.systemport;

/**
 * External storage status
 */
public enum SystemExternalStorageObservable$ExternalStorageStatus {

    /**
     * The external storage is available
     */
    AVAILABLE,

    /**
     * The external storage is not available
     */
    NOT_AVAILABLE,

}
