package com.obsatro.navui.mobileappkit.util.net;

/**
 * Minimal information concerning a network socket.
 */
public interface SocketInfo {

    /**
     * Get the port associated with this socket info.
     *
     * @return The port
     */
    int getPort ();

    /**
     * Get the UID who uses this socket.
     *
     * @return The UID
     */
    int getUid ();
}
