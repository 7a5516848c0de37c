// Guava's Charsets (com.google.common.base.Charsets) under the shortened name the code uses.
package com.google.a.a;

import com.google.common.base.Charsets;

import java.nio.charset.Charset;

public final class af {
    public static final Charset a = Charsets.US_ASCII;
    public static final Charset b = Charsets.ISO_8859_1;
    public static final Charset c = Charsets.UTF_8;
    public static final Charset d = Charsets.UTF_16BE;
    public static final Charset e = Charsets.UTF_16LE;
    public static final Charset f = Charsets.UTF_16;

    private af() {
    }
}
