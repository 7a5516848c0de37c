// Guava's Strings (com.google.common.base.Strings) under the shortened name the code uses.
package com.google.a.a;

import com.google.common.base.Strings;

public final class bx {
    private bx() {
    }

    public static boolean a(final String string) {
        return Strings.isNullOrEmpty(string);
    }
}
