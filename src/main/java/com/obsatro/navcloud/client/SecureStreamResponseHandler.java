/*
 * Decrypts a streamed answer on the fly: openStream wraps the response body in a
 * FrameDecodingInputStream, which reads raw bytes in chunks of up to 4096, passes them to a
 * FrameStreamDecoder and hands out the decoded bytes it returns. The inherited line reading of
 * StreamResponseHandler then reads this plain stream.
 */
package com.obsatro.navcloud.client;

import com.google.common.collect.ImmutableList;
import com.google.gson.Gson;
import com.obsatro.navcloud.client.security.FrameCryptoSupport;
import com.obsatro.navcloud.client.security.FrameStreamDecoder;
import com.obsatro.navcloud.client.security.NavCloudFrameEncodingException;

import java.io.ByteArrayOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a streamed answer whose bytes come in encrypted frames: the frames are decoded as they
 * arrive, and the plain lines are read as by {@link StreamResponseHandler}.
 */
public class SecureStreamResponseHandler extends StreamResponseHandler {

    private final FrameCryptoSupport.Factory decoderFactory;

    public SecureStreamResponseHandler(final FrameCryptoSupport.Factory decoderFactory, final Gson gson,
            final StreamCallback callback) {
        super(gson, callback);
        this.decoderFactory = decoderFactory;
    }

    @Override
    protected InputStream openStream(final InputStream body) {
        // Each opened stream gets its own decoder from the factory, so decoding state never
        // carries from one answer into another.
        return new FrameDecodingInputStream(body, new FrameStreamDecoder(decoderFactory.createDecoder()));
    }

    /**
     * Hands out the decoded bytes of the frames read from the wrapped stream.
     */
    private static final class FrameDecodingInputStream extends FilterInputStream {

        private final FrameStreamDecoder decoder;

        private final byte[] raw = new byte[4096];

        /**
         * Starts empty so the first read calls fill; pos is the next byte to hand out, and pos
         * equal to decoded.length means the block is used up.
         */
        private byte[] decoded = new byte[0];

        private int pos;

        FrameDecodingInputStream(final InputStream in, final FrameStreamDecoder decoder) {
            super(in);
            this.decoder = decoder;
        }

        @Override
        public int read() throws IOException {
            if (!fill()) {
                return -1;
            }
            // Masking gives 0 to 255, so a byte 0xFF comes back as 255, not as -1, which would
            // read as end of stream.
            return decoded[pos++] & 0xff;
        }

        @Override
        public int read(final byte[] b, final int off, final int len) throws IOException {
            // A zero-length request returns 0 without touching the wrapped stream.
            if (len == 0) {
                return 0;
            }
            if (!fill()) {
                return -1;
            }
            // Returns only what is left of the current decoded block: with 10 bytes left and len
            // 100 it returns 10, so callers loop for more.
            final int n = Math.min(len, decoded.length - pos);
            System.arraycopy(decoded, pos, b, off, n);
            pos += n;
            return n;
        }

        /**
         * @return false at the end of the stream.
         */
        private boolean fill() throws IOException {
            // Loops because a chunk may decode to nothing: with an empty parts list, decoded
            // becomes empty and pos 0 still equals its length.
            while (pos == decoded.length) {
                final int n = in.read(raw, 0, raw.length);
                if (n < 0) {
                    return false;
                }
                try {
                    final ImmutableList<byte[]> parts = decoder.put(raw, 0, n);
                    final ByteArrayOutputStream out = new ByteArrayOutputStream();
                    for (final byte[] part : parts) {
                        out.write(part, 0, part.length);
                    }
                    decoded = out.toByteArray();
                    pos = 0;
                } catch (final NavCloudFrameEncodingException e) {
                    // Wrapped as IOException so readers of the stream see an ordinary I/O failure.
                    throw new IOException("Error decoding the stream from the server.", e);
                }
            }
            return true;
        }
    }
}
