package com.obsatro.navui.remoteport.device;

/**
 * The battery level of a remote device, as RemoteContext reports it to its battery level
 * listeners.
 */
public final class RemoteBatteryLevel {
}
