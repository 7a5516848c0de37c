/*
 * Holds the keystore password and the digest and hash byte arrays that LcmsProviderUtil passes to
 * its keystore loader and to RootPinningTrustManager.
 */
package com.obsatro.mobilenavapp.secureconnectionprovider.lcms;

/**
 * This contains constants that are used by the LcmsProviderUtil for TLS cert managing
 */
public final class LcmsProviderUtilConsts {

    /**
     * The private constructor keeps the class from being instantiated.
     */
    private LcmsProviderUtilConsts() {}

    static final char[] keystorePassword = "KEYSTORE_PASSWORD_PLACEHOLDER".toCharArray();

    static final byte[] pinDigest = new byte[] { -83, 105, -66, -62, 62, 123, 42, -7, 113, 88, 63, -46, -48, -109, -20, -58, -29, 33, -126,
            66, 37, 102, 13, -30, -39, 96, -108, -47, 69, 69, 19, 12, 47, 12, 42, 78, 120, -105, -110, 67, -92, -1, 64, -74, -10, -119, 111, -7,
            -3, 93, -25, 1, 5, 111, 67, 45, 80, -51, 87, 112, 14, -18, -109, 39, };

    /**
     * Passed as the single element of the pin list given to RootPinningTrustManager.
     */
    static final byte[] pinHashes = new byte[] { -45, -122, 126, 67, -38, -112, -97, 83, 109, -116, 60, -3, -125, -105, 1, 23, 31, 61, 17,
            -120, 21, -37, -59, 83, 74, 126, 56, -63, 48, -108, 0, -84, };
}
