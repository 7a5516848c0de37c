/*
 * Converts a SecretKey to a single JSON string "algorithm:base64 of the encoded key" and parses
 * that string back into a SecretKeySpec; a null key is written as JSON null.
 */
package com.obsatro.navcloud.client.security;

import com.google.common.base.Splitter;
import com.google.common.io.BaseEncoding;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.Iterator;

import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * Type adapter to convert a SecretKey to/from JSON.
 *
 */
public class SecretKeyTypeAdapter extends TypeAdapter<SecretKey> {

    private static final BaseEncoding BASE64 = BaseEncoding.base64();

    @Override
    public void write(final JsonWriter out, final SecretKey value) throws IOException {
        if (value == null) {
            out.nullValue();
        } else {
            out.value(String.format("%s:%s", value.getAlgorithm(), BASE64.encode(value.getEncoded())));
        }
    }

    @Override
    public SecretKey read(final com.google.gson.stream.JsonReader in) throws IOException {
        final String value = in.nextString();
        // limit(2) keeps any later colons inside the second part, and blank parts are dropped; a
        // value without a colon yields one part, so the second it.next() throws.
        final Iterator<String> it = Splitter.on(':').omitEmptyStrings().limit(2).trimResults().split(value).iterator();
        final String algorithm = it.next();
        final byte[] encoded = BASE64.decode(it.next());
        return new SecretKeySpec(encoded, algorithm);
    }
}
