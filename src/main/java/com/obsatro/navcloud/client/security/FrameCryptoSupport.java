/*
 * Turns plain data into authenticated, encrypted frames and back again. A Factory holds one AES
 * key and one HMAC key. Its encoders encrypt each message under a fresh random IV and append a tag
 * over the IV and ciphertext. Its decoders check that tag before they decrypt anything. Decoders
 * also accept a buffer of length-prefixed frames: they decode every complete frame and leave a
 * trailing partial frame in place, so the caller can append more bytes and call again.
 */
package com.obsatro.navcloud.client.security;

import com.google.common.base.Preconditions;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

/**
 * The frame format of encrypted NavCloud traffic: IV (16 bytes), AES/CBC/PKCS5 ciphertext, then an
 * HMAC-SHA256 (32 bytes) over IV and ciphertext. In a stream every frame starts with its length as
 * a 4-byte big-endian number.
 */
public final class FrameCryptoSupport {

    private static final String CIPHER = "AES/CBC/PKCS5Padding";

    private static final String MAC = "HmacSHA256";

    /**
     * One AES block; decrypt takes the IV from the first 16 bytes of a frame.
     */
    private static final int IV_LENGTH = 16;

    /**
     * The size of an HMAC-SHA256 result; encrypt places the tag last, and decrypt reads it from
     * the last 32 bytes.
     */
    private static final int MAC_LENGTH = 32;

    private static final int LENGTH_PREFIX = 4;

    /**
     * One generator, shared by the encoders of every factory, supplies the IVs.
     */
    private static final SecureRandom RANDOM = new SecureRandom();

    private FrameCryptoSupport() {
    }

    /**
     * Makes encoders and decoders that share one pair of keys.
     */
    public static class Factory {

        private final SecretKey encryptionKey;

        private final SecretKey macKey;

        public Factory(final SecretKey encryptionKey, final SecretKey macKey) {
            this.encryptionKey = Preconditions.checkNotNull(encryptionKey);
            this.macKey = Preconditions.checkNotNull(macKey);
        }

        /**
         * @param lengthPrefixed true for frames that follow one another in a stream, each starting
         *            with its length.
         */
        public FrameEncoder createEncoder(final boolean lengthPrefixed) {
            return new FrameEncoder() {
                @Override
                public byte[] encode(final byte[] data) throws GeneralSecurityException {
                    final byte[] frame = encrypt(data);
                    if (!lengthPrefixed) {
                        return frame;
                    }
                    // The prefix counts only the frame, not its own 4 bytes. For example, 5 bytes
                    // of data pad to 16 bytes of ciphertext, which gives a 16 + 16 + 32 = 64-byte
                    // frame, prefix value 64 and 68 bytes in all.
                    return ByteBuffer.allocate(LENGTH_PREFIX + frame.length).putInt(frame.length).put(frame).array();
                }
            };
        }

        public FrameDecoder createDecoder() {
            return new FrameDecoder() {
                @Override
                public byte[] decodeFrame(final byte[] frame) throws NavCloudFrameEncodingException {
                    return decrypt(frame);
                }

                @Override
                public byte[] decodeFrames(final ByteBuffer buffer) throws NavCloudFrameEncodingException {
                    final ByteArrayOutputStream result = new ByteArrayOutputStream();
                    while (buffer.remaining() >= LENGTH_PREFIX) {
                        // This is an absolute read, so the position stays on the prefix if the
                        // frame turns out to be incomplete.
                        final int length = buffer.getInt(buffer.position());
                        // A frame shorter than 48 bytes cannot hold an IV and a tag. A negative
                        // value from a corrupt prefix also fails here rather than being taken for
                        // an incomplete frame.
                        if (length < IV_LENGTH + MAC_LENGTH) {
                            throw new NavCloudFrameEncodingException();
                        }
                        // Written as a subtraction so that a length near Integer.MAX_VALUE cannot
                        // overflow. An incomplete frame ends the loop with the position still
                        // before its prefix.
                        if (buffer.remaining() - LENGTH_PREFIX < length) {
                            break;
                        }
                        // The prefix is consumed only once the whole frame is known to be present.
                        buffer.position(buffer.position() + LENGTH_PREFIX);
                        final byte[] frame = new byte[length];
                        buffer.get(frame);
                        final byte[] data = decrypt(frame);
                        result.write(data, 0, data.length);
                    }
                    return result.toByteArray();
                }
            };
        }

        private byte[] encrypt(final byte[] data) throws GeneralSecurityException {
            final byte[] iv = new byte[IV_LENGTH];
            RANDOM.nextBytes(iv);
            // A new Cipher and Mac are obtained on each call, so no cipher state is carried from
            // one call to the next.
            final Cipher cipher = Cipher.getInstance(CIPHER);
            cipher.init(Cipher.ENCRYPT_MODE, encryptionKey, new IvParameterSpec(iv));
            final byte[] cipherText = cipher.doFinal(data);
            final Mac mac = Mac.getInstance(MAC);
            mac.init(macKey);
            // Feeding the IV and then the ciphertext gives the same tag as one pass over the
            // contiguous bytes that decrypt hashes.
            mac.update(iv);
            final byte[] tag = mac.doFinal(cipherText);
            return ByteBuffer.allocate(IV_LENGTH + cipherText.length + MAC_LENGTH).put(iv).put(cipherText).put(tag).array();
        }

        private byte[] decrypt(final byte[] frame) throws NavCloudFrameEncodingException {
            if (frame.length < IV_LENGTH + MAC_LENGTH) {
                throw new NavCloudFrameEncodingException();
            }
            try {
                // This is zero or more, by the check above; the MAC then covers IV plus
                // ciphertext, everything before the tag.
                final int cipherLength = frame.length - IV_LENGTH - MAC_LENGTH;
                final Mac mac = Mac.getInstance(MAC);
                mac.init(macKey);
                mac.update(frame, 0, IV_LENGTH + cipherLength);
                final byte[] expected = mac.doFinal();
                final byte[] tag = Arrays.copyOfRange(frame, IV_LENGTH + cipherLength, frame.length);
                // The tag is checked before anything is decrypted, in constant time.
                if (!MessageDigest.isEqual(expected, tag)) {
                    throw new NavCloudFrameEncodingException();
                }
                final Cipher cipher = Cipher.getInstance(CIPHER);
                cipher.init(Cipher.DECRYPT_MODE, encryptionKey, new IvParameterSpec(frame, 0, IV_LENGTH));
                return cipher.doFinal(frame, IV_LENGTH, cipherLength);
            } catch (final GeneralSecurityException e) {
                // Padding failures and missing algorithms both surface as the frame exception.
                throw new NavCloudFrameEncodingException(e);
            }
        }
    }
}
