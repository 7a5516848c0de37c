package com.obsatro.navui.systemport;

import com.obsatro.navui.core.Model;

/**
 * System bluetooth observable.
 *
 */
public interface SystemBluetoothObservable extends SystemObservable<SystemBluetoothObservable.Attributes> {

    /**
     * The seeking state of the bluetooth device.
     *
     */
    public enum BluetoothSeekingState {
        /**
         * Not seeking.
         */
        OFF,

        /**
         * Seeking state.
         */
        DISCOVERING
    }

    /**
     * The enumeration of all observable attributes.
     */
    public enum Attributes implements Model.Attributes {
        /**
         * Bluetooth on/off state.
         */
        BLUETOOTH_STATE(SystemBluetoothObservable.BluetoothState.class),

        /**
         * Bluetooth seeking state.
         */
        BLUETOOTH_SEEKING_STATE(SystemBluetoothObservable.BluetoothSeekingState.class);

        private final Class<?> type;

        private Attributes(final Class<?> type) {
            this.type = type;
        }

        /**
         * Returns the value class; the on/off state and the seeking state each use their own enum.
         */
        @Override
        public final Class<?> getType() {
            return type;
        }
    }

    /**
     * The state of the bluetooth device.
     */
    public enum BluetoothState {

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
}
