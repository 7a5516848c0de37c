// Guava's Hasher (com.google.common.hash.Hasher) under the shortened name the code uses; hands on
// to it.
package com.google.a.e;

import com.google.common.hash.Hasher;

import java.nio.charset.Charset;

public final class m {
    final Hasher hasher;

    m(final Hasher hasher) {
        this.hasher = hasher;
    }

    /** putString(chars, charset) */
    public m a(final CharSequence chars, final Charset charset) {
        hasher.putString(chars, charset);
        return this;
    }

    /** putBytes(bytes) */
    public m b(final byte[] bytes) {
        hasher.putBytes(bytes);
        return this;
    }

    /** hash() */
    public h a() {
        return new h(hasher.hash());
    }
}
