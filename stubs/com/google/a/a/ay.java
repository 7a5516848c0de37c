// Guava's Preconditions (com.google.common.base.Preconditions) under the shortened name the code
// uses; hands on to it.
package com.google.a.a;

import com.google.common.base.Preconditions;

public final class ay {
    private ay() {
    }

    public static void a(final boolean expression) {
        Preconditions.checkArgument(expression);
    }

    public static void a(final boolean expression, final Object errorMessage) {
        Preconditions.checkArgument(expression, errorMessage);
    }

    public static <T> T a(final T reference) {
        return Preconditions.checkNotNull(reference);
    }

    public static <T> T a(final T reference, final Object errorMessage) {
        return Preconditions.checkNotNull(reference, errorMessage);
    }

    public static void b(final boolean expression) {
        Preconditions.checkState(expression);
    }

    public static void b(final boolean expression, final Object errorMessage) {
        Preconditions.checkState(expression, errorMessage);
    }
}
