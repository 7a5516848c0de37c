// Guava's RateLimiter (com.google.common.util.concurrent.RateLimiter) under the shortened name the
// code uses; hands on to it.
package com.google.a.k.a;

import com.google.common.util.concurrent.RateLimiter;

import java.util.concurrent.TimeUnit;

public final class ap {
    /** permits per second of the limiter that a() creates */
    private static final double PERMITS_PER_SECOND = 1.0;

    private final RateLimiter limiter;

    private ap(final RateLimiter limiter) {
        this.limiter = limiter;
    }

    /** create(permitsPerSecond) */
    public static ap a() {
        return new ap(RateLimiter.create(PERMITS_PER_SECOND));
    }

    /** tryAcquire(1, 0, unit): takes a permit only when one is free now */
    public boolean a(final TimeUnit unit) {
        return limiter.tryAcquire(1, 0, unit);
    }
}
