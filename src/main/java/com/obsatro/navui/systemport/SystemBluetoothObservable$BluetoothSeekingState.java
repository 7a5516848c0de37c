package com.obsatro.navui.systemport;

/**
 * The seeking state of the bluetooth device.
 *
 */
public enum SystemBluetoothObservable$BluetoothSeekingState {
    /**
     * Not seeking.
     */
    OFF,

    /**
     * Seeking state.
     */
    DISCOVERING
}
