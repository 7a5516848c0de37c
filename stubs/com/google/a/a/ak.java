// Guava's Joiner (com.google.common.base.Joiner) under the shortened name the code uses; hands on to it.
package com.google.a.a;

import com.google.common.base.Joiner;

public final class ak {
    private final Joiner joiner;

    private ak(final Joiner joiner) {
        this.joiner = joiner;
    }

    public static ak a(final char separator) {
        return new ak(Joiner.on(separator));
    }

    public static ak a(final String separator) {
        return new ak(Joiner.on(separator));
    }

    public String a(final Iterable<?> parts) {
        return joiner.join(parts);
    }

    public String a(final Object[] parts) {
        return joiner.join(parts);
    }
}
