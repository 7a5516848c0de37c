package com.obsatro.reflection2.authentication;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * SHA-1 over the bytes given since the last reset.
 */
final class Sha1Digest {
    private final MessageDigest digest;

    Sha1Digest() {
        try {
            digest = MessageDigest.getInstance("SHA-1");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException("SHA-1 is not available", e);
        }
    }

    final void reset() {
        digest.reset();
    }

    /**
     * Adds the first length bytes of data.
     */
    final void update(final byte[] data, final int length) {
        digest.update(data, 0, length);
    }

    /**
     * Writes the 20-byte digest to the start of out and resets.
     */
    final void digest(final byte[] out) {
        System.arraycopy(digest.digest(), 0, out, 0, 20);
    }
}
