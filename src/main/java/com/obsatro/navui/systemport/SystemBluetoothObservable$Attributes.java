/*
 * Lists the two Bluetooth observable attribute keys, each bound by its constructor to the enum
 * class of its value: one for the on/off and connection state, one for the discovery state.
 */
package com.obsatro.navui.systemport;

import com.obsatro.navui.core.Model$Attributes;

/**
 * The enumeration of all observable attributes.
 */
public enum SystemBluetoothObservable$Attributes implements Model$Attributes {
    /**
     * Bluetooth on/off state.
     */
    BLUETOOTH_STATE(SystemBluetoothObservable$BluetoothState.class),

    /**
     * Bluetooth seeking state.
     */
    BLUETOOTH_SEEKING_STATE(SystemBluetoothObservable$BluetoothSeekingState.class);

    private final Class<?> type;

    private SystemBluetoothObservable$Attributes(final Class<?> type) {
        this.type = type;
    }

    /**
     * Returns the value type stored at construction; it is final.
     */
    @Override
    public final Class<?> getType() {
        return type;
    }
}
