package com.obsatro.navui.systemport;

/**
 * The state of the bluetooth device.
 */
public enum SystemBluetoothObservable$BluetoothState {

    /**
     * Bluetooth state is off.
     */
    OFF,

    /**
     * Bluetooth is on but not connected.
     */
    IDLE,

    /**
     * Bluetooth is on and paired.
     */
    IDLE_PAIRED,

    /**
     * Bluetooth is busy pairing with a device.
     */
    PAIRING,

    /**
     * Bluetooth is busy connecting.
     */
    CONNECTING,

    /**
     * Bluetooth is connected with a device.
     */
    CONNECTED
}
