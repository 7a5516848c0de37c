// Guava's HashCode (com.google.common.hash.HashCode) under the shortened name the code uses; hands
// on to it.
package com.google.a.e;

import com.google.common.hash.HashCode;

public final class h {
    private final HashCode hashCode;

    h(final HashCode hashCode) {
        this.hashCode = hashCode;
    }

    @Override
    public boolean equals(final Object object) {
        return object instanceof h && hashCode.equals(((h) object).hashCode);
    }

    @Override
    public int hashCode() {
        return hashCode.hashCode();
    }

    @Override
    public String toString() {
        return hashCode.toString();
    }
}
