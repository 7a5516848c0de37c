/*
 * Exposes the device ID kept in a MUID cache, with every read, invalidation and update serialized
 * on that cache object.
 */
package com.obsatro.navui.mobilecontentkit.lcmsconnector;

import android.content.Context;

import com.google.common.base.Optional;
import com.obsatro.navui.mobilecontentkit.lcmsconnector.caches.MuidCache;

/**
 * Default {@link DeviceIdProvider} implementation.
 */
public class DeviceIdProviderImpl implements DeviceIdProvider {

    private final MuidCache muidCache;

    /**
     * Creates a new {@link DeviceIdProviderImpl}.
     *
     * @param context the Android context.
     */
    public DeviceIdProviderImpl(final Context context) {
        muidCache = new MuidCache(context);
    }

    @Override
    public Optional<String> getDeviceId() {
        synchronized (muidCache) {
            // A null MUID is returned as absent rather than as null.
            return Optional.fromNullable(muidCache.getMuid());
        }
    }

    @Override
    public void invalidateIfNeeded() {
        synchronized (muidCache) {
            muidCache.invalidateIfNeeded();
        }
    }

    @Override
    public void updateIfNeeded() {
        synchronized (muidCache) {
            muidCache.updateIfNeeded();
        }
    }
}
