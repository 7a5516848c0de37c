package com.obsatro.navui.sigpromptkit.voices.recordedvoices.chk;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Random access reads from a chunk file.
 */
public class ChunkFileReader {

    private final RandomAccessFile file;

    public ChunkFileReader(File file) throws IOException {
        this.file = new RandomAccessFile(file, "r");
    }

    /**
     * Reads up to length bytes at position into buffer; returns the number of bytes read, which is
     * less than length only at the end of the file.
     */
    public synchronized int read(byte[] buffer, long position, int length) throws IOException {
        file.seek(position);
        int total = 0;
        while (total < length) {
            int read = file.read(buffer, total, length - total);
            if (read < 0) {
                break;
            }
            total += read;
        }
        return total;
    }

    public long getLength() throws IOException {
        return file.length();
    }

    public void close() throws IOException {
        file.close();
    }

    /**
     * Unchecked, so reading failures reach the parsers' callers without a throws clause.
     */
    public static class ChunkFileReadingException extends RuntimeException {

        public ChunkFileReadingException(String message) {
            super(message);
        }

        public ChunkFileReadingException(Throwable cause) {
            super(cause);
        }
    }
}
