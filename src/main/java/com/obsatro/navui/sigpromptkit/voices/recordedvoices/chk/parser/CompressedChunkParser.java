package com.obsatro.navui.sigpromptkit.voices.recordedvoices.chk.parser;

import com.obsatro.navui.sigpromptkit.voices.recordedvoices.AudioClip;
import com.obsatro.navui.sigpromptkit.voices.recordedvoices.chk.ChunkFile;
import com.obsatro.navui.sigpromptkit.voices.recordedvoices.chk.ChunkFileReader.ChunkFileReadingException;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * Builds a playable clip from one compressed chunk. It reads the bytes from just past the 4-byte
 * chunk header up to the next chunk and decompresses them with the header's factor and size. It
 * writes the result to a temp file named after the chunk offset with an .ogg suffix. The clip it
 * returns covers that whole file from position 0.
 */
public class CompressedChunkParser implements ChunkParser {

    private final ChunkFile chunkFile;
    private final int offset;
    private final ChunkHeader header;
    private final int nextOffset;
    private final ChunkDecompressor decompressor;
    private final TemporaryFilesManager tempFilesManager;

    public CompressedChunkParser(ChunkFile chunkFile,int offset,ChunkHeader header,int nextOffset,ChunkDecompressor decompressor,TemporaryFilesManager tempFilesManager){
       this.chunkFile=chunkFile;
       this.offset=offset;
       this.header=header;
       this.nextOffset=nextOffset;
       this.decompressor=decompressor;
       this.tempFilesManager=tempFilesManager;
    }

    @Override
    public AudioClip getAudioChunk() {
        int size;
        byte[] compressedChunkData = readCompressedData();
        List<Integer> decompressedBuffer = decompressor.decompressChunkData(compressedChunkData,header.getCompressionFactor(),header.getChunkSizeInBytes());
        File tempChunkFile = writeTempFile(decompressedBuffer);
        // The length is the list size after the decompressor dropped its first 12 values, which
        // equals the number of bytes written to the temp file.
        size = decompressedBuffer.size();
        return new AudioClip(tempChunkFile.getAbsolutePath(), 0, size);
    }

    private File writeTempFile(List<Integer> decompressedData){
        try{
            // The file name is the chunk offset plus .ogg, for example 100.ogg for a chunk
            // starting at byte 100.
            return tempFilesManager.createTempFile(offset+".ogg",decompressedData);
        } catch (IOException ioex){
            throw new ChunkFileReadingException(ioex);
        }
    }
    private byte[] readCompressedData(){
        int sizeOfOgg = 4;
        int startPosition = offset + sizeOfOgg;
        // One byte past the next chunk's offset is read as well
        int length = nextOffset - offset - 3;
        byte[] compressedData;
        try{
            if (length > 0) {
                if (startPosition < 0 || (long) startPosition + length > chunkFile.getLength()) {
                    throw new ChunkFileReadingException("Cant read chunk data.");
                }
                compressedData = new byte[length];
                int result =chunkFile.read(compressedData,startPosition,length);
                if(result!=length){
                    throw new ChunkFileReadingException("Cant read chunk data.");
                }
            } else {
                // For the last chunk nextOffset is -1, so length is not positive and the rest of
                // the file is read instead. The extra array slot is set to 0, so both branches end
                // one byte past the chunk data, which the decompressor's lookahead can read.
                long remaining = chunkFile.getLength() - startPosition;
                if (startPosition < 0 || remaining < 0 || remaining >= Integer.MAX_VALUE) {
                    throw new ChunkFileReadingException("Unable to read complete file");
                }
                length = (int) remaining;
                compressedData = new byte[length + 1];
                int result = chunkFile.read(compressedData, startPosition, length);
                if (result != length) {
                    throw new ChunkFileReadingException("Unable to read complete file");
                }
                compressedData[length] = 0;
            }
        } catch(IOException ioex){
            throw new ChunkFileReadingException(ioex);
        }
        return compressedData;

    }

    /**
     * Copies boxed bytes into a primitive array in list order; a null element throws
     * NullPointerException on unboxing.
     */
    public static byte[] toByteArray(List<Byte> in) {
        byte[] arr = new byte[in.size()];

        for (int i = 0; i < in.size(); i++) {
            arr[i] = in.get(i);
        }
        return arr;
    }
}
