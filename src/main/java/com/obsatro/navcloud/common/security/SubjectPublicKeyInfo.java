package com.obsatro.navcloud.common.security;

import java.io.Serializable;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;

/**
 * The encoded public key of a certificate authority, as a pin: a certificate chain is trusted when
 * one of its certificates carries a pinned key.
 */
public final class SubjectPublicKeyInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private final byte[] encoded;

    private SubjectPublicKeyInfo(final byte[] encoded) {
        this.encoded = encoded.clone();
    }

    public static SubjectPublicKeyInfo valueOf(final X509EncodedKeySpec keySpec) {
        return new SubjectPublicKeyInfo(keySpec.getEncoded());
    }

    public static SubjectPublicKeyInfo valueOf(final PublicKey publicKey) {
        return new SubjectPublicKeyInfo(publicKey.getEncoded());
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(encoded);
    }

    @Override
    public boolean equals(final Object obj) {
        return obj instanceof SubjectPublicKeyInfo && Arrays.equals(encoded, ((SubjectPublicKeyInfo) obj).encoded);
    }

    @Override
    public String toString() {
        return "SubjectPublicKeyInfo{" + encoded.length + " bytes}";
    }
}
