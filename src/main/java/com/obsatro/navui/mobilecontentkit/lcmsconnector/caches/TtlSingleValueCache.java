/*
 * Adds a time limit to the in-memory cache using SystemClock.elapsedRealtime, which keeps counting
 * during sleep and ignores wall-clock changes. update sets the deadline to now plus the ttl, get
 * returns the value only before that deadline and otherwise invalidates and returns absent, and
 * invalidate resets the deadline to 0.
 */
package com.obsatro.navui.mobilecontentkit.lcmsconnector.caches;

import android.os.SystemClock;

import com.google.common.base.Optional;
import com.google.common.base.Preconditions;

import java.util.Map;

public class TtlSingleValueCache<T> extends RuntimeSingleValueCache<T> {

    private final long ttlMillis;
    private long expiresAt;

    public TtlSingleValueCache(final long ttlMillis) {
        Preconditions.checkArgument(ttlMillis > 0, "Time to live param has to be greater then 0");
        this.ttlMillis = ttlMillis;
        // A deadline of 0 is never greater than the elapsed time, so get reports absent until the
        // first update.
        expiresAt = 0;
    }

    @Override
    public void invalidate() {
        expiresAt = 0;
        super.invalidate();
    }

    @Override
    public void update(final T value, final Map<String, Object> parameters) {
        // For example, at 10000 ms with a ttl of 5000 the deadline is 15000; get at 14999 returns
        // the value, and get at 15000 clears it.
        expiresAt = SystemClock.elapsedRealtime() + ttlMillis;
        super.update(value, parameters);
    }

    @Override
    public Optional<T> get(final Map<String, Object> parameters) {
        final Optional<T> value;
        if (expiresAt > SystemClock.elapsedRealtime()) {
            value = super.get(parameters);
        } else {
            invalidate();
            value = Optional.absent();
        }

        return value;
    }
}
