package com.obsatro.reflection2.packet;

/**
 * Turns packets into bytes to send, handing the encoded bytes to its handler.
 */
public interface IPacketEncoder {

    /**
     * Encodes a whole packet and flushes it.
     *
     * @return true if the packet was encoded
     */
    boolean encode(byte[] packet, int length);

    /**
     * @param flush whether the packet ends with this call
     * @return true if the packet was encoded
     */
    boolean encode(byte[] packet, int length, boolean flush);

    /**
     * @param size largest chunk handed to the handler at once, 0 for no limit
     */
    void setFragmentSize(int size);

    /**
     * @param handler receives the encoded bytes
     */
    void setHandler(IPacketEncodeHandler handler);
}
