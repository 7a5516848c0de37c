package com.obsatro.navui.sigpromptkit.voices.recordedvoices.chk;

import com.obsatro.navui.sigpromptkit.voices.recordedvoices.chk.ChunkFileReader.ChunkFileReadingException;
import com.obsatro.navui.sigpromptkit.voices.recordedvoices.chk.action.ChunkFileAction;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * A recorded voice's chunk file. Opening it runs its actions in order (decrypting, un-xoring the
 * header), each on the file the previous one returned, and reads from the last file.
 */
public class ChunkFile {

    private final List<ChunkFileAction> actions;
    private File file;
    private ChunkFileReader reader;
    private ChunkFileHeader header;

    public ChunkFile(String filepath, List<ChunkFileAction> actions) {
        this.file = new File(filepath);
        this.actions = actions == null ? new ArrayList<ChunkFileAction>() : actions;
    }

    public synchronized void open() throws IOException {
        if (reader != null) {
            return;
        }
        for (ChunkFileAction action : actions) {
            file = action.perform(file);
        }
        reader = new ChunkFileReader(file);
        byte[] headerBytes = new byte[4];
        if (reader.read(headerBytes, 0, 4) != 4) {
            throw new ChunkFileReadingException("Can't read chunk file header.");
        }
        header = new ChunkFileHeader(headerBytes);
    }

    public synchronized boolean isOpened() {
        return reader != null;
    }

    public synchronized void close() throws IOException {
        if (reader != null) {
            reader.close();
            reader = null;
        }
    }

    public ChunkFileHeader getHeader() {
        return header;
    }

    /**
     * The path of the file clips are read from: after opening, the result of the actions.
     */
    public String getFilepath() {
        return file.getAbsolutePath();
    }

    public int read(byte[] buffer, int position, int length) throws IOException {
        if (reader == null) {
            throw new ChunkFileReadingException("Chunk file not opened: " + file);
        }
        return reader.read(buffer, position, length);
    }

    public long getLength() throws IOException {
        return reader == null ? file.length() : reader.getLength();
    }
}
