package com.obsatro.navui.sigtaskkit.reflection;

/**
 * Receives what the socket manager reads.
 */
interface SocketManager$SocketManagerCallback {

    /**
     * @return True when the packet was taken.
     */
    boolean onPacketReceived(SocketManager$PacketOfData packet);

    /**
     * Reading the socket failed; the connection is gone.
     */
    void onConnectionError();

    /**
     * @return A buffer to read the next bytes into.
     */
    byte[] getBuffer();
}
