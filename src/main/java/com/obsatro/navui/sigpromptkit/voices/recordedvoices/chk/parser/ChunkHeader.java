/*
 * Decodes a chunk's 4-byte header: byte 0 selects the unit size, byte 1 is the compression factor,
 * and bytes 2 and 3 hold an unsigned big-endian unit count.
 */
package com.obsatro.navui.sigpromptkit.voices.recordedvoices.chk.parser;

import com.obsatro.navui.sigpromptkit.voices.recordedvoices.chk.ChunkFileReader.ChunkFileReadingException;

import java.nio.ByteBuffer;

/**
 * This class reads Chunk specific info from a bit mask
 */
public class ChunkHeader {

    private final byte unitSize;
    private final byte compressionFactor;
    private final int chunkSize;


    public ChunkHeader(byte[] chunkHeaderMask){
        // Reads Chunk unit size  (1 = 4 bytes, 2 = 16 bytes)
         byte unitSiz;
        switch(chunkHeaderMask[0]){
            case 2:
                unitSiz = (byte)16;
                break;
            case 1:
                unitSiz = (byte)4;
                break;
            default:
                throw new ChunkFileReadingException("Error reading chunk header. Unsupported format: "+chunkHeaderMask[0]);
        }
        this.unitSize=unitSiz;

        // Reads compression factor (if any)
        byte compressionFac = chunkHeaderMask[1];
        // Factors 0 to 8 are accepted; 0 means uncompressed, and ChunkDecompressor splits each
        // reference byte at 8 minus this value.
        if (compressionFac < 0 || compressionFac > 8) {
            throw new ChunkFileReadingException (
                    "Error reading chunk header. Unsupported compression factor: " + compressionFac);
        }
        this.compressionFactor=compressionFac;

        // Reads the chunk size
        ByteBuffer wrapped = ByteBuffer.wrap(sliceSizeBytes(chunkHeaderMask));
        // getShort is signed, so the count is masked to read it as unsigned.
        chunkSize = wrapped.getShort() & 0xFFFF;

    }

    /**
     * A header shorter than 4 bytes raises ArrayIndexOutOfBoundsException here, which is rethrown
     * as ChunkFileReadingException.
     */
    private static byte[] sliceSizeBytes(byte[] data){
        try {

            byte[] sliced = new byte[2];
            for (int i = 2; i <= 3; i++) {
                sliced[i - 2] = data[i];
            }
            return sliced;
        } catch(ArrayIndexOutOfBoundsException ex){
            throw new ChunkFileReadingException(ex);
        }
    }

    public int getChunkSizeInBytes(){
        // For header bytes 1, 0, 0x01, 0x00 the count is 256 and the unit is 4, giving 1024 bytes;
        // even 65535 units of 16 bytes stay within int range.
        return chunkSize * unitSize;
    }

    public boolean isChunkCompressed(){
        return compressionFactor!=0;
    }

    public int getCompressionFactor(){
        return (int) compressionFactor;
    }

}
