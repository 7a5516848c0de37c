package com.obsatro.navui.viewkit;

/**
 * An enumeration of bluetooth states.
 */
public enum BluetoothState {
    /**
     * Bluetooth is enabled and is seeking pairs.
     */
    SEEKING,
    /**
     * Bluetooth is enabled and there are paired devices connected.
     */
    CONNECTED,
    /**
     * Bluetooth is enabled but there are no paired devices connected.
     */
    DISCONNECTED
}
