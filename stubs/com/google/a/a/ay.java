// Guava's Preconditions (com.google.common.base.Preconditions) under the shortened name the app's
// signature check uses; hands on to it.
package com.google.a.a;

import com.google.common.base.Preconditions;

public final class ay {
    private ay() {
    }

    public static <T> T a(final T reference, final Object errorMessage) {
        return Preconditions.checkNotNull(reference, errorMessage);
    }
}
