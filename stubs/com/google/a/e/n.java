// Guava's Hashing (com.google.common.hash.Hashing) under the shortened name the code uses; hands on
// to it.
package com.google.a.e;

import com.google.common.hash.Hashing;

public final class n {
    private n() {
    }

    /** sha256() */
    public static l a() {
        return new l(Hashing.sha256());
    }

    /** md5() */
    @SuppressWarnings("deprecation")
    public static l b() {
        return new l(Hashing.md5());
    }
}
