package com.obsatro.navui.opusaudiocodecport;

import java.nio.ByteBuffer;

/**
 * Container class for encoded data packets created by the encoder and consumed by the decoder. It keeps track of the
 * size of the packet, the audio setup, and the size of the audio frame.
 *
 */
public class EncodedPacket {

    /** Number of channels in packet, depends on encoder. */
    private final int numChannels;

    /** Frame size of the packet, depends on encoder. */
    private final int frameSize;

    /** Running index of the packet. Depends on general buffer counter of the encoded packets. */
    private final int index;

    /** Direct byte buffer containing the data of the packet. */
    private final ByteBuffer payloadBuffer;

    /**
     * Constructor.
     *
     * @param numChannels number of channels
     * @param frameSize frame size
     * @param index packet index
     */
    public EncodedPacket(final int numChannels, final int frameSize, final int index) {
        this.numChannels = numChannels;
        this.frameSize = frameSize;
        this.index = index;
        // Capacity assumes 2 bytes per sample, so 960 frames of stereo give 3840 bytes. The buffer
        // is direct so native code can read and write it in place.
        payloadBuffer = ByteBuffer.allocateDirect(this.frameSize * numChannels * 2);
    }

    /**
     * Returns the number of channels.
     *
     * @return number of channels
     */
    public int getNumChannels() {
        return numChannels;
    }

    /**
     * Returns the frame size.
     *
     * @return frame size
     */
    public int getFrameSize() {
        return frameSize;
    }

    /**
     * Returns the packet index.
     *
     * @return packet index
     */
    public int getIndex() {
        return index;
    }

    /**
     * Returns the payload buffer.
     *
     * @return payload buffer
     */
    public ByteBuffer getPayloadBuffer() {
        return payloadBuffer;
    }

    /**
     * Returns the packet payload size.
     *
     * @return packet payload size
     */
    public int getPayloadSize() {
        // This is the buffer limit, which equals the capacity after allocation or reset unless a
        // caller narrows it.
        return payloadBuffer.limit();
    }

    public void reset() {
        // Restores position 0 and sets the limit back to the capacity. The old bytes stay in the
        // buffer.
        payloadBuffer.clear();
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("EncodedPacket");
        sb.append("{[" + index + "]");
        sb.append(",c=").append(numChannels);
        sb.append(",fs=").append(frameSize);
        sb.append(",data=" + payloadBuffer.limit() + "(" + payloadBuffer.capacity() + ")");
        sb.append("}");
        return sb.toString();
    }
}
