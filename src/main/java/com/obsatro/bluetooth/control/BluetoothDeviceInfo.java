/*
 * Type whose only constructor always throws UnsupportedOperationException, so no instance can be
 * made.
 */
package com.obsatro.bluetooth.control;

public class BluetoothDeviceInfo {

    public BluetoothDeviceInfo() {
        throw new UnsupportedOperationException();
    }
}
