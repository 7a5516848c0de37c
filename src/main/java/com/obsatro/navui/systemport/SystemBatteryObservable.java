package com.obsatro.navui.systemport;

/**
 * System battery observable.
 */
public interface SystemBatteryObservable extends SystemObservable<SystemBatteryObservable$Attributes> {}
