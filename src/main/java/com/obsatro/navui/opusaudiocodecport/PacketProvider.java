package com.obsatro.navui.opusaudiocodecport;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * This simple class is a generator of packets with continuously increasing index.
 *
 */
public class PacketProvider {

    /** Static packet index counter for new packets. */
    private static AtomicInteger nextIndex = new AtomicInteger();

    /** Number of channels for new packets. */
    private final int frameSize;

    /**
     * Constructor.
     *
     * @param frameSize number of channels for new packets
     */
    public PacketProvider(final int frameSize) {
        // The value kept here is passed to each packet as its channel count, not as its frame
        // size.
        this.frameSize = frameSize;
    }

    /**
     * Creates a new packet with a specific frame size, and increments packet index counter.
     *
     * @param size frame size of the packet
     *
     * @return new packet
     */
    public EncodedPacket get(final int size) {
        // The index counter is static and atomic, so indexes stay unique and increasing across all
        // providers and threads until the int wraps.
        final EncodedPacket result = new EncodedPacket(frameSize, size, nextIndex.getAndIncrement());
        return result;
    }
}
