package com.obsatro.navui.viewkit;

/**
 * Bluetooth icon state. SEEKING and CONNECTING are the steps between ON and CONNECTED.
 */
public enum NavStatusBarView$BluetoothViewState {

    /**
     * Bluetooth is enabled.
     */
    ON,

    /**
     * Bluetooth is trying to find the device.
     */
    SEEKING,

    /**
     * Bluetooth is trying to connect with the device.
     */
    CONNECTING,

    /**
     * Bluetooth is connected.
     */
    CONNECTED,

    /**
     * Bluetooth is disabled.
     */
    OFF
}
