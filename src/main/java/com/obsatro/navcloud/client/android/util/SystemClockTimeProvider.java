package com.obsatro.navcloud.client.android.util;

import android.os.SystemClock;

import com.obsatro.navcloud.client.ElapsedTimeProvider;

/**
 * The elapsed time since the device booted, sleep included.
 */
public enum SystemClockTimeProvider implements ElapsedTimeProvider {
    INSTANCE;

    @Override
    public long getElapsedTimeMillis() {
        return SystemClock.elapsedRealtime();
    }
}
