package com.obsatro.navui.systemport;

import com.obsatro.navui.core.Model;

/**
 * The system device connection  backend interface for observing asr device connection
 * related events on the system level.
 */
public interface SystemAsrDeviceConnectionObservable
        extends SystemObservable<SystemAsrDeviceConnectionObservable.Attributes> {

    /**
     * Attributes of system ASR connection  observables.
     */
    public enum Attributes implements Model.Attributes {
        /**
         * State of ASR connection device.
         */
        STATE(SystemAsrDeviceConnectionObservable.AsrDeviceConnectionState.class);

        private final Class<?> type;

        private Attributes(final Class<?> type) {
            this.type = type;
        }

        /**
         * Returns the value class; STATE values are AsrDeviceConnectionState constants, fixed per
         * constant.
         */
        @Override
        public final Class<?> getType() {
            return type;
        }
    }

    /**
     * The state of the asr connection device.
     */
    public enum AsrDeviceConnectionState {
        /**
         * Connecting
         */
        CONNECTING,
        /**
         * Connected
         */
        CONNECTED,
        /**
         * Disconnected
         */
        DISCONNECTED
    }
}
