/*
 * Expands LZ-style compressed chunk bytes into a list of unsigned byte values. A flag byte
 * supplies one bit per item, marking it as a literal or a back-reference. The decoder keeps one
 * byte of lookahead in currentValue, so each step reads the next byte before that byte is used.
 * Output stops once at least size values exist. Positions 12 to 15 must hold the OGG signature,
 * and the first 12 values are dropped from the returned list.
 */
package com.obsatro.navui.sigpromptkit.voices.recordedvoices.chk.parser;

import com.obsatro.navui.sigpromptkit.voices.recordedvoices.chk.ChunkFileReader.ChunkFileReadingException;

import java.util.ArrayList;
import java.util.List;

/**
 * This class decompresses compressed chunk data and returns it as a list of byte values
 */

public class ChunkDecompressor {

    public List<Integer> decompressChunkData(byte[] chunkData,int compressionFactor, int size){

        final int compressionFactorBits = 8 - compressionFactor;
        // With compression factor 4, the low 4 bits of a reference byte (mask 0x0F) are the high
        // bits of the distance and its high 4 bits give the copy length.
        final int compressionFactorBitsMask = ~(0xFF << compressionFactorBits) & 0xFF;
        int index = 0;
        int flag = readByte(chunkData, index++);
        // Adding 256 sets a marker bit above the 8 flag bits; after eight right shifts only the
        // marker remains and flag equals 1, which triggers a refill.
        flag += 256;
        int currentValue = readByte(chunkData, index++);
        List<Integer> decompressedData = new ArrayList<>();
        int dataIndex = 0;
        boolean oggCheck = false;
        while (dataIndex < size) {
            // The decompressed data must carry the "OggS" signature at offset 12
            if (!oggCheck) {
                if (dataIndex > 15) {
                    oggCheck = (decompressedData.get(12) == 79 && decompressedData.get(13) == 103
                            && decompressedData.get(14) == 103 && decompressedData.get(15) == 83);
                    if (!oggCheck) {
                        throw new ChunkFileReadingException("Not an OGG chunk!");
                    }
                }

            }
            // Each bit of 'flag' tells whether the next item is a back-reference (1) or a literal byte (0)
            if ((flag & 0x1) == 1) {

                int t = (currentValue & compressionFactorBitsMask & 0xFF) << 8 & 0xFFFF;

                // The distance is the high part plus the next byte plus 1: with factor 4,
                // currentValue 0x25 and next byte 0x10, t is 1280, readFrom is dataIndex minus
                // 1297, and 2 + 3 = 5 values are copied.
                int readFrom = dataIndex - t - 1 - readByte(chunkData, index++);
                if (readFrom < 0) {
                    throw new ChunkFileReadingException("Invalid back-reference in chunk data");
                }

                int r = index + 1;

                int p = readByte(chunkData, index);
                int byteCount = ((currentValue >>> compressionFactorBits) + 3) & 0xFF;
                currentValue = p;
                index = r;
                // Copying one value at a time lets a reference overlap the values it produces, so
                // a distance of 1 repeats the last value byteCount times.
                while (byteCount-- > 0) {
                    decompressedData.add(decompressedData.get(readFrom));
                    dataIndex++;
                    readFrom++;
                }
            } else {
                decompressedData.add(currentValue);
                dataIndex++;
                int r = index + 1;
                int p = readByte(chunkData, index);
                currentValue = p;
                index = r;
            }
            flag = flag >>> 1;

            // All flag bits used: the last read byte becomes the new flag
            if(flag == 0x1){
                int r = index + 1;

                int p = readByte(chunkData, index);
                flag = 0x100 + (currentValue & 0xFF);
                currentValue = p;

                index = r;
            }
        }

        // Drop the first 12 bytes that precede the OGG data
        if (decompressedData.size() < 12) {
            throw new ChunkFileReadingException("Not an OGG chunk!");
        }
        // subList returns a view backed by decompressedData rather than a separate list.
        return decompressedData.subList(12,decompressedData.size());

    }

    private static int readByte(byte[] data, int index) {
        if (index < 0 || index >= data.length) {
            throw new ChunkFileReadingException("Compressed chunk data is truncated");
        }
        return data[index] & 0xFF;
    }
}
