// Guava's Charsets (com.google.common.base.Charsets) under the shortened name the app's signature
// check uses.
package com.google.a.a;

import com.google.common.base.Charsets;

import java.nio.charset.Charset;

public final class af {
    public static final Charset c = Charsets.UTF_8;

    private af() {
    }
}
