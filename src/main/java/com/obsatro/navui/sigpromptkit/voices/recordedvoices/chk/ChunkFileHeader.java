package com.obsatro.navui.sigpromptkit.voices.recordedvoices.chk;

import com.obsatro.navui.sigpromptkit.voices.recordedvoices.chk.ChunkFileReader.ChunkFileReadingException;

import java.nio.ByteBuffer;

/**
 * The 4-byte header at the start of a chunk file, read as a big-endian int: the top bit tells
 * whether the offset table that follows is xor-encoded, the other 31 bits give the number of chunks.
 */
public class ChunkFileHeader {

    private final boolean encrypted;
    private final int numberOfChunks;

    public ChunkFileHeader(byte[] header) {
        if (header == null || header.length < 4) {
            throw new ChunkFileReadingException("Chunk file header too short");
        }
        int value = ByteBuffer.wrap(header, 0, 4).getInt();
        this.encrypted = (value & 0x80000000) != 0;
        this.numberOfChunks = value & 0x7FFFFFFF;
    }

    public boolean getEncryptionFlagValue() {
        return encrypted;
    }

    public int getNumberOfChunks() {
        return numberOfChunks;
    }
}
