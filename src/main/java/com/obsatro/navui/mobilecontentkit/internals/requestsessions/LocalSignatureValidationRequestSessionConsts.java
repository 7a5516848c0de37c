package com.obsatro.navui.mobilecontentkit.internals.requestsessions;

/**
 * Consts to validate app signature
 */
public final class LocalSignatureValidationRequestSessionConsts {

    /**
     * Holds only static constants; the private constructor prevents instances.
     */
    private LocalSignatureValidationRequestSessionConsts() {}

    /** Key to salt the sha256 hash with; placeholder value. */
    public static final byte[] salt = new byte[64];

    /** The hash over the app signature, salted with the key above. */
    public static final byte[] expectedHash = new byte[] { -125, 115, 82, 108, 22, -16, -66, -109, 91, 19, 34, -74, -39, -57, 17, 103, -108, -84, -127, -95, -46, 117, 99, 36, -108, 119, -73, -105, -119, 125, -51, 124 };
}
