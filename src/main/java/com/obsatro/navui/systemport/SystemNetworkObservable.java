package com.obsatro.navui.systemport;


/**
 * Observable of the network connection of the device.
 */
public interface SystemNetworkObservable extends SystemObservable<SystemNetworkObservable$Attributes> {

    /**
     * The state of the network connection.
     */
    public enum NetworkConnectionStatus {
        /** No network can be reached. */
        DISCONNECTED,

        /** A network is connected. */
        CONNECTED
    }

}
