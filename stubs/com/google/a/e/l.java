// Guava's HashFunction (com.google.common.hash.HashFunction) under the shortened name the code
// uses; hands on to it.
package com.google.a.e;

import com.google.common.hash.HashFunction;

public final class l {
    private final HashFunction function;

    l(final HashFunction function) {
        this.function = function;
    }

    /** newHasher() */
    public m a() {
        return new m(function.newHasher());
    }
}
