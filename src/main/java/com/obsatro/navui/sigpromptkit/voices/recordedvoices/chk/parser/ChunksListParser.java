/*
 * Turns an opened chunk file into a map from chunk index to AudioClip. getChunks opens the file if
 * needed and reads the offset table that follows the 4-byte file header. For each entry it reads
 * that chunk's 4-byte header and passes it to a CompressedChunkParser or a NormalChunkParser. The
 * compressed parser shares one ChunkDecompressor and the temp files manager. It is also told where
 * the next chunk begins, so it knows where its own data ends.
 */
package com.obsatro.navui.sigpromptkit.voices.recordedvoices.chk.parser;

import android.util.SparseArray;
import android.util.SparseIntArray;

import com.obsatro.navui.sigpromptkit.voices.recordedvoices.AudioClip;
import com.obsatro.navui.sigpromptkit.voices.recordedvoices.Prompt;
import com.obsatro.navui.sigpromptkit.voices.recordedvoices.chk.ChunkFile;
import com.obsatro.navui.sigpromptkit.voices.recordedvoices.chk.ChunkFileReader.ChunkFileReadingException;
import com.obsatro.navui.util.Log;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * This class parses data from a collection of {@link AudioClip} from a {@link ChunkFile}
 */
public class ChunksListParser {

    /**
     * One decompressor serves every compressed chunk; ChunkDecompressor has no fields, so sharing
     * it carries no state from one chunk to the next.
     */
    private final ChunkDecompressor decompressor  = new ChunkDecompressor();

    protected final ChunkFile chunkFile;
    private final TemporaryFilesManager tempFilesManager;

    public ChunksListParser(ChunkFile chunkFile,TemporaryFilesManager temporaryDirName){
        this.chunkFile = chunkFile;
        this.tempFilesManager = temporaryDirName;
    }

    /**
     * Parse the {@link ChunkFile} provided in the constructor into a list of {@link AudioClip} that can be played
     * @return the parsed audio clips
     */
    public SparseArray<AudioClip> getChunks(){
        if(Log.verboseEnabled){
            new StringBuilder("Reading audio clips from file: ").append(chunkFile.getFilepath());
        }
        SparseArray<AudioClip> parsedChunks;
        try {
            if(!chunkFile.isOpened()){
                chunkFile.open();
            }
            SparseIntArray chunksOffsets = readChunkOffsets();
            parsedChunks = parseChunks(chunkFile,chunksOffsets);
        } catch(Exception ex){
            if(Log.errorEnabled){
                new StringBuilder("Unable to open chunk file: ").append(chunkFile.getFilepath()).append(" with error ");
            }
            parsedChunks = new SparseArray<AudioClip>();
        }
        return parsedChunks;
    }

    private SparseIntArray readChunkOffsets() throws IOException {
        SparseIntArray chunkOffsets = new SparseIntArray();
        int numberOfChunks = chunkFile.getHeader().getNumberOfChunks();
        int bufferSize = 4; // 4 bytes = 32 bits (1 int)
        byte[] buffer;
        for(int i=0;i< numberOfChunks;i++){
            buffer = new byte[bufferSize];
            // Entry i sits at byte 4 * (i + 1), right after the 4-byte file header, so entry 0 is
            // at byte 4 and entry 2 at byte 12; ByteBuffer reads it big-endian.
            int result = chunkFile.read(buffer,bufferSize*(i+1),bufferSize);
            if(result!=bufferSize){
                throw new ChunkFileReadingException("Error reading chunk ofssets.");
            }
            ByteBuffer bb = ByteBuffer.wrap(buffer);
            chunkOffsets.put(i, bb.getInt());
        }
        return chunkOffsets;
    }

    private SparseArray<AudioClip> parseChunks(ChunkFile file,SparseIntArray chunkOffsets) throws IOException{
        SparseArray<AudioClip> soundArray = new SparseArray<AudioClip>();
        ChunkParser chunkParser;
        int chunkSize = chunkOffsets.size();
        int nextOffset = -1;
        int currentOffset=-1;
        for(int i =0;i<chunkSize;i++){
            int chunkId = chunkOffsets.keyAt(i);
            currentOffset = chunkOffsets.valueAt(i);

            int lengthOfChunkHeaderMask = 4;
            int result;
            byte[] chunkHeaderMask = new byte[lengthOfChunkHeaderMask];
            result = file.read(chunkHeaderMask,currentOffset,lengthOfChunkHeaderMask);
            if(result != lengthOfChunkHeaderMask){
                throw new ChunkFileReadingException("Error reading chunk header");
            }
            ChunkHeader chunk = new ChunkHeader(chunkHeaderMask);

            // Keys run from 0 to n-1, so get(i + 1) fetches the next entry; the last chunk gets
            // -1, which CompressedChunkParser handles by reading to the end of the file.
            nextOffset = (i+1<chunkOffsets.size()) ? chunkOffsets.get(i+1):-1;
            if (chunk.isChunkCompressed()) {
                chunkParser = new CompressedChunkParser(chunkFile,currentOffset, chunk,nextOffset,decompressor,tempFilesManager);
            } else {
                chunkParser = new NormalChunkParser(chunkFile ,currentOffset, chunk);
            }
            AudioClip audioChunk = chunkParser.getAudioChunk();
            // Clips of zero or negative length are left out, so some keys can be missing;
            // NormalChunkParser returns a negative length when the header size is under 12 bytes.
            if(audioChunk.getLength() > 0) {
                soundArray.put(chunkId, audioChunk);
                if (Log.verboseEnabled) {
                    new StringBuilder("Chunk: ").append(Prompt.findPromptById(chunkId))
                            .append("   Size: ").append(soundArray.get(chunkId).getLength())
                            .append(" at offset: ").append(currentOffset);
                }
            } else {
                if(Log.errorEnabled){
                    new StringBuilder("Chunk: ").append(Prompt.findPromptById(chunkId))
                            .append(" has a negative size, it will be ignored. Expect more issues when using this broken voice!");
                }
            }

        }
        return soundArray;

    }

}
