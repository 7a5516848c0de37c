package com.obsatro.navui.sigtaskkit.reflection;

/**
 * Bytes read from the socket: the first length bytes of data are valid.
 */
final class SocketManager$PacketOfData {

    final byte[] data;

    final int length;

    SocketManager$PacketOfData(final byte[] data, final int length) {
        this.data = data;
        this.length = length;
    }
}
