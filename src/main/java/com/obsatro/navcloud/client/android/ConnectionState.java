package com.obsatro.navcloud.client.android;

/**
 * Whether the NavCloud server can be reached; posted on the event bus.
 */
public enum ConnectionState {
    CONNECTED,
    DISCONNECTED
}
