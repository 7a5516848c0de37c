// Guava's MoreObjects (com.google.common.base.MoreObjects) under the shortened name the code uses;
// hands on to it.
package com.google.a.a;

import com.google.common.base.MoreObjects;

public final class ap {
    private ap() {
    }

    public static as.ToStringHelper a(final Object self) {
        return new as.ToStringHelper(MoreObjects.toStringHelper(self));
    }
}
