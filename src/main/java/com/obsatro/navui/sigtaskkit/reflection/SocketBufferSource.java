package com.obsatro.navui.sigtaskkit.reflection;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Hands out receive buffers and takes them back for reuse, so reading the socket does not
 * allocate a buffer for every packet.
 */
final class SocketBufferSource {

    static final int BUFFER_SIZE = 4096;

    private final ConcurrentLinkedQueue<byte[]> freeBuffers = new ConcurrentLinkedQueue<byte[]>();

    byte[] getBuffer() {
        final byte[] buffer = freeBuffers.poll();
        return buffer != null ? buffer : new byte[BUFFER_SIZE];
    }

    void releaseBuffer(final byte[] buffer) {
        freeBuffers.offer(buffer);
    }
}
