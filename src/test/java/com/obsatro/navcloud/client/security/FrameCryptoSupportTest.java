/*
 * Encrypts and authenticates byte arrays as frames with a FrameCryptoSupport.Factory built from
 * two fresh keys, one for encryption and one for the MAC. It reads them back through the same
 * factory's decoder. Covered: a round trip that hides the plain text, refusal of a frame with one
 * flipped bit or a different MAC key, decoding a buffer that ends inside a frame, and
 * EncoderOutputStream splitting written data into frames the decoder joins again.
 */
package com.obsatro.navcloud.client.security;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.SecretKey;

/** The frames of an encrypted NavCloud session: encrypted, authenticated, and read back. */
public class FrameCryptoSupportTest {

    /**
     * These keys are new for each test, since JUnit makes a new instance for each test method.
     */
    private final SecretKey encryptionKey = FrameEncoder.generateKey();

    private final SecretKey macKey = FrameEncoder.generateKey();

    private final FrameCryptoSupport.Factory factory = new FrameCryptoSupport.Factory(encryptionKey, macKey);

    @Test
    public void aFrameIsReadBackAndHidesItsData() throws Exception {
        final byte[] data = "{\"favorites\":[]}".getBytes(StandardCharsets.UTF_8);
        final byte[] frame = factory.createEncoder(false).encode(data);
        // ISO-8859-1 maps each byte to one char, so the search runs over the raw frame bytes.
        assertFalse(new String(frame, StandardCharsets.ISO_8859_1).contains("favorites"));
        assertArrayEquals(data, factory.createDecoder().decodeFrame(frame));
        // a fresh IV makes each frame differ
        assertFalse(Arrays.equals(frame, factory.createEncoder(false).encode(data)));
    }

    @Test
    public void aChangedFrameIsRefused() throws Exception {
        final byte[] frame = factory.createEncoder(false).encode("route".getBytes(StandardCharsets.UTF_8));
        // Flips the low bit of the first byte, of byte 20 and of the last byte. Each attempt
        // starts from a fresh clone, so exactly one bit differs from the original.
        for (final int position : new int[] {0, 20, frame.length - 1}) {
            final byte[] changed = frame.clone();
            changed[position] ^= 0x01;
            try {
                factory.createDecoder().decodeFrame(changed);
                fail("a changed frame was read");
            } catch (final NavCloudFrameEncodingException expected) {
                // the MAC does not match
            }
        }
    }

    @Test
    public void aFrameOfOtherKeysIsRefused() throws Exception {
        final byte[] frame = factory.createEncoder(false).encode("track".getBytes(StandardCharsets.UTF_8));
        try {
            // Same encryption key but another MAC key: the frame must be rejected.
            new FrameCryptoSupport.Factory(encryptionKey, FrameEncoder.generateKey()).createDecoder().decodeFrame(frame);
            fail("read with another MAC key");
        } catch (final NavCloudFrameEncodingException expected) {
            // refused
        }
    }

    @Test
    public void framesInAStreamAreReadAsTheyArrive() throws Exception {
        final FrameEncoder encoder = factory.createEncoder(true);
        final ByteArrayOutputStream stream = new ByteArrayOutputStream();
        stream.write(encoder.encode("first,".getBytes(StandardCharsets.UTF_8)));
        stream.write(encoder.encode("second".getBytes(StandardCharsets.UTF_8)));
        final byte[] bytes = stream.toByteArray();

        // only the first frame and part of the second have arrived
        final int firstLength = ByteBuffer.wrap(bytes).getInt() + 4;
        // Each frame starts with a four-byte big-endian length of the rest, so the first frame
        // spans that length plus 4 bytes. The buffer adds 10 bytes of the second frame after it.
        final ByteBuffer partial = ByteBuffer.wrap(Arrays.copyOf(bytes, firstLength + 10));
        final FrameDecoder decoder = factory.createDecoder();
        assertEquals("first,", new String(decoder.decodeFrames(partial), StandardCharsets.UTF_8));
        // decodeFrames stops before the unfinished frame and leaves its 10 bytes unread in the
        // buffer.
        assertEquals(10, partial.remaining());

        // Given the whole stream, the same decoder returns the data of both frames joined.
        assertEquals("first,second", new String(decoder.decodeFrames(ByteBuffer.wrap(bytes)), StandardCharsets.UTF_8));
    }

    @Test
    public void theEncoderStreamCutsDataIntoFrames() throws Exception {
        // 40000 bytes repeating the 256 byte values in turn, written as a piece of 25000 bytes and
        // one of 15000.
        final byte[] data = new byte[40000];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) i;
        }
        final ByteArrayOutputStream encrypted = new ByteArrayOutputStream();
        // The try closes the stream before its output is decoded.
        try (EncoderOutputStream out = new EncoderOutputStream(encrypted, factory.createEncoder(true))) {
            out.write(data, 0, 25000);
            out.write(data, 25000, data.length - 25000);
        }
        // The decoded frames must join back into the original 40000 bytes, whatever the split of
        // the writes.
        assertArrayEquals(data, factory.createDecoder().decodeFrames(ByteBuffer.wrap(encrypted.toByteArray())));
    }
}
