package com.obsatro.navui.systemport;

/**
 * SystemExternalStorageObservable interface
 */
public interface SystemExternalStorageObservable extends SystemObservable<SystemExternalStorageObservable$Attributes> {}
