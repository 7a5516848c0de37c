/*
 * Describes an uncompressed chunk as a region inside the chunk file rather than as a separate
 * file.
 */
package com.obsatro.navui.sigpromptkit.voices.recordedvoices.chk.parser;

import com.obsatro.navui.sigpromptkit.voices.recordedvoices.AudioClip;
import com.obsatro.navui.sigpromptkit.voices.recordedvoices.chk.ChunkFile;
import com.obsatro.navui.sigpromptkit.voices.recordedvoices.chk.ChunkFileReader.ChunkFileReadingException;

import java.io.IOException;

/**
 * This class parses an uncompressed chunk from a Chunk File
 */
public class NormalChunkParser implements ChunkParser {

    private final ChunkFile chunkFile;
    private final int offset;
    private final ChunkHeader header;

    public NormalChunkParser(ChunkFile chunkFile,int offset,ChunkHeader header) {
        this.chunkFile = chunkFile;
        this.offset = offset;
        this.header = header;
    }

    @Override
    public AudioClip getAudioChunk() {
        int chunkSize;
        int startPositionSize = offset + 16;
        // The clip starts 16 bytes past the chunk offset and is 12 bytes shorter than the header
        // size: a size of 40 gives 28 bytes starting at offset + 16.
        chunkSize = header.getChunkSizeInBytes()-12;
        if(chunkSize>=0) { // chunkSize can be negative, then nothing is read
            try {
                byte[] chunkData = new byte[chunkSize];
                // The bytes are read only to confirm that the region exists and are then
                // discarded; the clip refers to the file by path, position and length.
                int result = chunkFile.read(chunkData, startPositionSize, chunkSize);
                if (result != chunkSize) {
                    throw new ChunkFileReadingException("Can't read chunk data.");
                }
            } catch (IOException ioex) {
                throw new ChunkFileReadingException(ioex);
            }
        }
        return new AudioClip(chunkFile.getFilepath(), startPositionSize, chunkSize);
    }
}
