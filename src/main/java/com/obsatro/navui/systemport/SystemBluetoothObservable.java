package com.obsatro.navui.systemport;

/**
 * System bluetooth observable.
 *
 */
public interface SystemBluetoothObservable extends SystemObservable<SystemBluetoothObservable$Attributes> {}
