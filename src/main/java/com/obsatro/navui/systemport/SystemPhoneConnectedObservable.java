package com.obsatro.navui.systemport;

/**
 * Observable of the phone that is connected to the device.
 */
public interface SystemPhoneConnectedObservable {

    /**
     * The connection state of the phone.
     */
    public enum PhoneConnectedStatus {
        /** The state is not known yet. */
        UNKNOWN,

        /** A phone is connected. */
        CONNECTED,

        /** No phone is connected. */
        DISCONNECTED
    }
}
