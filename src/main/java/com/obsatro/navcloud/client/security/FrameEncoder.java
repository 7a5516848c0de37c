package com.obsatro.navcloud.client.security;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts data into frames: AES in CBC mode with a fresh IV, followed by an HMAC-SHA256 over IV
 * and ciphertext. Frames meant to follow one another in a stream start with their length.
 */
public interface FrameEncoder {

    /** 128 bits. */
    int KEY_LENGTH_BYTES = 16;

    /**
     * @param data the plain data.
     * @return the frame.
     * @throws GeneralSecurityException if the platform lacks the ciphers.
     */
    byte[] encode(byte[] data) throws GeneralSecurityException;

    /**
     * @return a new random encryption key.
     */
    static SecretKey generateKey() {
        final byte[] key = new byte[KEY_LENGTH_BYTES];
        new SecureRandom().nextBytes(key);
        return new SecretKeySpec(key, "AES");
    }
}
