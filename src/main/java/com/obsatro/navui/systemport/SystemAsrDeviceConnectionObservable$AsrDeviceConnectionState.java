package com.obsatro.navui.systemport;

/**
 * The state of the asr connection device.
 */
public enum SystemAsrDeviceConnectionObservable$AsrDeviceConnectionState {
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
