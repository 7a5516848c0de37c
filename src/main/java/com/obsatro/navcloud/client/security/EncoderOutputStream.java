/*
 * Buffers written bytes in a 16 KiB array and hands each batch to the frame encoder as one
 * exact-length array, writing the encoded result to the wrapped stream. A full buffer is emitted
 * only when the next byte arrives, or on flush or close, so a frame never carries more than 16384
 * data bytes.
 */
package com.obsatro.navcloud.client.security;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.security.GeneralSecurityException;

/**
 * Encodes what is written into frames and writes those to the wrapped stream. Data is collected
 * until a frame is full, or until flush or close.
 */
public class EncoderOutputStream extends FilterOutputStream {

    private static final int FRAME_DATA_SIZE = 16 * 1024;

    private final FrameEncoder encoder;

    private final byte[] buffer = new byte[FRAME_DATA_SIZE];

    private int count;

    public EncoderOutputStream(final OutputStream out, final FrameEncoder encoder) {
        super(out);
        this.encoder = encoder;
    }

    @Override
    public void write(final int b) throws IOException {
        if (count == buffer.length) {
            writeFrame();
        }
        buffer[count++] = (byte) b;
    }

    @Override
    public void write(final byte[] b, final int off, final int len) throws IOException {
        int pos = off;
        int todo = len;
        while (todo > 0) {
            if (count == buffer.length) {
                writeFrame();
            }
            // Copies as much as fits; writing 40960 bytes gives two full frames of 16384 and
            // leaves 8192 buffered until the next write, flush or close.
            final int chunk = Math.min(todo, buffer.length - count);
            System.arraycopy(b, pos, buffer, count, chunk);
            count += chunk;
            pos += chunk;
            todo -= chunk;
        }
    }

    @Override
    public void flush() throws IOException {
        // An empty buffer writes no frame, but the wrapped stream is still flushed.
        writeFrame();
        out.flush();
    }

    @Override
    public void close() throws IOException {
        try {
            flush();
        } finally {
            // Closes the wrapped stream even when encoding the last frame fails.
            out.close();
        }
    }

    private void writeFrame() throws IOException {
        if (count == 0) {
            return;
        }
        // A fresh array of exactly count bytes, because the buffer is reused and a partly filled
        // frame would otherwise carry stale bytes.
        final byte[] data = new byte[count];
        System.arraycopy(buffer, 0, data, 0, count);
        count = 0;
        try {
            out.write(encoder.encode(data));
        } catch (final GeneralSecurityException e) {
            throw new IOException("A problem occurred while encoding the stream", new NavCloudFrameEncodingException(e));
        }
    }
}
