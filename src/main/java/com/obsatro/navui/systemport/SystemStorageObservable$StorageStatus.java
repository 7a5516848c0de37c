package com.obsatro.navui.systemport;

/**
 * The state of the storage.
 */
public enum SystemStorageObservable$StorageStatus {
    /** The storage can be written. */
    OK,

    /** The storage is missing or can't be written. */
    UNAVAILABLE
}
