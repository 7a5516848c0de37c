package com.obsatro.reflection2.packet;

/**
 * Receives the bytes an {@link IPacketEncoder} produces, to send them.
 */
public interface IPacketEncodeHandler {

    /**
     * @param buffer holds the encoded bytes; it is reused after this call returns
     * @param length number of bytes
     */
    void onPacketEncoded(byte[] buffer, int length);

    /**
     * @param lastInPacket whether these bytes end the packet
     */
    void onPacketEncoded(byte[] buffer, int length, boolean lastInPacket);
}
