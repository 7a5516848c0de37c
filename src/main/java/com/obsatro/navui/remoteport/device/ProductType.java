package com.obsatro.navui.remoteport.device;

/**
 * The kind of product a remote device is, as RemoteContext reports it.
 */
public enum ProductType {
}
