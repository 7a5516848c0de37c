package com.obsatro.navui.systemport;

/**
 * The connection state of the phone.
 */
public enum SystemPhoneConnectedObservable$PhoneConnectedStatus {
    /** The state is not known yet. */
    UNKNOWN,

    /** A phone is connected. */
    CONNECTED,

    /** No phone is connected. */
    DISCONNECTED
}
