package com.obsatro.navui.systemport;

/**
 * Represents the Wifi state of the underlying device.
 */
public interface SystemWifiObservable extends SystemObservable<SystemWifiObservable$Attributes> {
}
