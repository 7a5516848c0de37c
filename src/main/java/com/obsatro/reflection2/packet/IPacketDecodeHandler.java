package com.obsatro.reflection2.packet;

/**
 * Receives the packets an {@link IPacketDecoder} decodes.
 */
public interface IPacketDecodeHandler {

    /**
     * @param buffer holds the packet; it is reused after this call returns
     * @param length length of the packet
     */
    void onPacketDecoded(byte[] buffer, int length);
}
