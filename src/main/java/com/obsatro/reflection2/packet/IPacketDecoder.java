package com.obsatro.reflection2.packet;

/**
 * Turns a stream of received bytes into packets, handing each complete packet to its handler.
 */
public interface IPacketDecoder {

    /**
     * Decodes bytes of the stream.
     *
     * @param sourceBuffer buffer holding the bytes
     * @param index position of the first byte to decode
     * @param length number of bytes to decode
     * @return the number of bytes consumed
     */
    int decode(byte[] sourceBuffer, int index, int length);

    /**
     * @param handler receives every decoded packet
     */
    void setHandler(IPacketDecodeHandler handler);
}
