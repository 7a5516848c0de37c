/*
 * Final address type whose toString always throws UnsupportedOperationException instead of
 * producing text.
 */
package com.obsatro.bluetooth.manager;

public final class BluetoothAddress {

    @Override
    public final String toString() {
        throw new UnsupportedOperationException();
    }
}
