// Guava's BaseEncoding (com.google.common.io.BaseEncoding) under the shortened name the code uses;
// hands on to it.
package com.google.a.f;

import com.google.common.io.BaseEncoding;

public final class a_2 {
    private final BaseEncoding encoding;

    private a_2(final BaseEncoding encoding) {
        this.encoding = encoding;
    }

    /** base64() */
    public static a_2 c() {
        return new a_2(BaseEncoding.base64());
    }

    /** base16() */
    public static a_2 d() {
        return new a_2(BaseEncoding.base16());
    }

    /** lowerCase() */
    public a_2 b() {
        return new a_2(encoding.lowerCase());
    }

    /** encode(bytes) */
    public String a(final byte[] bytes) {
        return encoding.encode(bytes);
    }

    /** decode(chars) */
    public byte[] a(final CharSequence chars) {
        return encoding.decode(chars);
    }
}
