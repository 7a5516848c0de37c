package com.obsatro.navcloud.client.security;

import com.google.common.base.Preconditions;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;

import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

/**
 * Utility class for wrapping a secret key with the public key of a certificate (RSA/OAEP).
 *
 */
public final class KeyEncapsulator {

    /**
     * Any code that unwraps these keys must use this exact transformation: RSA with OAEP padding
     * using SHA-1 and MGF1.
     */
    static final String TRANSFORMATION = "RSA/ECB/OAEPWithSHA-1AndMGF1Padding";

    private final Certificate certificate;

    /**
     * Constructor.
     *
     * @param certificate the certificate to use for encrypting the secret-key, not null
     */
    public KeyEncapsulator(final Certificate certificate) {
        Preconditions.checkNotNull(certificate);
        this.certificate = certificate;
    }

    /**
     * Encrypt the secret key using this object's certificate.
     *
     * @param secretKey the secret key to encrypt, not null
     * @return the encrypted key bytes, not null
     * @throws InvalidKeyException
     * @throws NoSuchAlgorithmException
     * @throws IllegalBlockSizeException
     * @throws NoSuchPaddingException
     */
    public final byte[] encapsulate(final SecretKey secretKey)
            throws InvalidKeyException, NoSuchAlgorithmException, IllegalBlockSizeException, NoSuchPaddingException {
        // A fresh Cipher is created on every call because Cipher objects are stateful and not
        // thread-safe. This lets one encapsulator be shared.
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        // With a Certificate, the cipher encrypts with the certificate's public key.
        cipher.init(Cipher.WRAP_MODE, this.certificate);
        return cipher.wrap(secretKey);
    }

}
