package com.obsatro.navui.mobilecontentkit.lcmsconnector;

import android.util.Base64;

import com.google.common.base.Preconditions;
import com.obsatro.navui.contentkit.Receipt;

import java.io.UnsupportedEncodingException;

import org.apache.a.b.b.b_2;

/**
 * A {@link Receipt} whose data blob is Base64 encoded.
 */
public class EncodedReceipt implements Receipt {

    private final String dataBlob;
    private final String signature;

    /**
     * Create a new {@link EncodedReceipt}.
     *
     * @param dataBlob  the data blob.
     * @param signature the signature.
     * @throws UnsupportedEncodingException is thrown when the dataBlob is {@code null} or its charset is not supported.
     */
    public EncodedReceipt(final String dataBlob, final String signature) throws UnsupportedEncodingException {
        // The blob is encoded once, at construction, and getDataBlob returns the encoded form.
        this.dataBlob = encode(dataBlob);
        // The signature is stored as given and is not encoded.
        this.signature = signature;
    }

    /**
     * Construct an encoded version of the given {@link Receipt non-encoded receipt}.
     *
     * @param receipt receipt to be wrapped.
     * @throws UnsupportedEncodingException is thrown when the {@link com.obsatro.navui.contentkit.Receipt#getDataBlob() dataBlob}
     *                                      is {@code null} or its charset is not supported.
     */
    public EncodedReceipt(final Receipt receipt) throws UnsupportedEncodingException {
        // A null receipt throws NullPointerException here. A null blob is reported as
        // UnsupportedEncodingException by encode.
        Preconditions.checkNotNull(receipt);
        // Wrapping an EncodedReceipt again encodes its already encoded blob a second time.
        this.dataBlob = encode(receipt.getDataBlob());
        this.signature = receipt.getSignature();
    }

    @Override
    public String getDataBlob() {
        return dataBlob;
    }

    @Override
    public String getSignature() {
        return signature;
    }

    /**
     * Encodes the bytes of <code>dataBlob</code> to Base64 without line wrapping.
     *
     * @param dataBlob the dataBlob.
     * @return the Base64 encoded dataBlob.
     * @throws UnsupportedEncodingException is thrown when the dataBlob is {@code null} or its charset is not supported.
     */
    private static String encode(final String dataBlob) throws UnsupportedEncodingException {
        // Null is reported as UnsupportedEncodingException, so callers handle one checked
        // exception for every failure.
        if (dataBlob == null) {
            throw new UnsupportedEncodingException("Cannot encode null input");
        }

        // The bytes are taken in the charset named by b_2.f. NO_WRAP omits line breaks, so the
        // result is one line.
        return Base64.encodeToString(dataBlob.getBytes(b_2.f.name()), Base64.NO_WRAP);
    }
}
