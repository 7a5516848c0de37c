package com.obsatro.navui.systemport;


/**
 * Observable of the storage that holds the application's temporary files.
 */
public interface SystemStorageObservable extends SystemObservable<SystemStorageObservable$Attributes> {

}
