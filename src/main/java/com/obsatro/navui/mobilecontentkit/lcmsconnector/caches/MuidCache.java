/*
 * Hands out one of two keys generated by KeyProvider, a short one and a full one, and remembers in
 * shared preferences which kind has been settled on. The constructor reads the stored int, decodes
 * it to a MuidType, generates both keys and picks the current one from the stored type, falling
 * back to the full key when no type is stored. While no type is stored, invalidateIfNeeded swaps
 * the current key between the two. updateIfNeeded then persists whichever kind is current and
 * fixes it. After that, both methods return at once, and later instances start with the persisted
 * kind.
 */
package com.obsatro.navui.mobilecontentkit.lcmsconnector.caches;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.common.base.Optional;
import com.obsatro.navui.keys.KeyGenerationException;
import com.obsatro.navui.keys.KeyProvider;
import com.obsatro.navui.keys.KeyProvider.KeyType;
import com.obsatro.navui.util.Log;

import java.util.EnumSet;

public class MuidCache {

    private final Context appContext;
    private final String shortMuid;
    private final String fullMuid;
    /**
     * Absent until a type has been read from or written to preferences; once present it is never
     * cleared, which turns invalidateIfNeeded and updateIfNeeded into no-ops.
     */
    private Optional<MuidType> muidType;

    private String currentMuid = null;

    public MuidCache(final Context context) {
        appContext = context.getApplicationContext();
        // A missing preference yields the default 0, which matches no enum value, so decode
        // returns absent and the full key is used below.
        muidType = MuidType.decode(appContext.getSharedPreferences("com.obsatro.gplay.navapp.cache.bla", Context.MODE_PRIVATE)
                .getInt("RouteCacheTokenInv", 0));
        if (Log.debugEnabled) {
            new StringBuilder().append("init with current type :").append(muidType).toString();
        }

        final KeyProvider keyProvider = new KeyProvider(appContext);

        try {
            shortMuid = keyProvider.generateKey(KeyType.SHORT_MUID);
            fullMuid = keyProvider.generateKey(KeyType.FULL_MUID);
        } catch (final KeyGenerationException e) {
            // A key generation failure is rethrown unchecked, so construction fails and no
            // instance exists without both keys.
            throw new RuntimeException(e);
        }

        if (muidType.isPresent()) {
            if (muidType.get() == MuidType.FULL_MUID) {
                currentMuid = fullMuid;
            } else {
                currentMuid = shortMuid;
            }
            if (Log.debugEnabled) {
                new StringBuilder().append("type present muid :").append(currentMuid).toString();
            }
        } else {
            if (Log.debugEnabled) {
                new StringBuilder().append("type not present, falling back to :").append(fullMuid).toString();
            }
            // With no stored type, the full key is tried first; invalidateIfNeeded can later
            // switch to the short one.
            currentMuid = fullMuid;
        }
    }

    public String getMuid() {
        return currentMuid;
    }

    public enum MuidType {
        SHORT_MUID(1), FULL_MUID(2);

        private final int value;

        private MuidType(final int value) {
            this.value = value;
        }

        public final int getValue() {
            return value;
        }

        /**
         * Linear scan over all constants comparing the stored int; for example 2 gives FULL_MUID,
         * while 0 or 3 give absent.
         */
        public static Optional<MuidType> decode(final int value) {
            for (final MuidType type : EnumSet.allOf(MuidType.class)) {
                if (type.getValue() == value) {
                    return Optional.of(type);
                }
            }
            return Optional.absent();
        }
    }

    /**
     * Only while the type is unsettled, swaps the current key: short becomes full, anything else
     * becomes short. The comparison ignores case.
     */
    public void invalidateIfNeeded() {
        if (muidType.isPresent()) {
            return;
        }
        if (shortMuid.equalsIgnoreCase(currentMuid)) {
            currentMuid = fullMuid;
        } else {
            currentMuid = shortMuid;
        }
    }

    /**
     * Only while unsettled, persists the kind matching the current key and records it in memory,
     * so later calls to both methods do nothing.
     */
    public void updateIfNeeded() {
        if (muidType.isPresent()) {
            return;
        }
        if (currentMuid.equalsIgnoreCase(fullMuid)) {
            persistType(MuidType.FULL_MUID, appContext);
            muidType = Optional.of(MuidType.FULL_MUID);
        } else {
            persistType(MuidType.SHORT_MUID, appContext);
            muidType = Optional.of(MuidType.SHORT_MUID);
        }
    }

    private static void persistType(final MuidType muidType, final Context context) {
        final SharedPreferences navuiSharedPreferences;
        navuiSharedPreferences = context.getSharedPreferences("com.obsatro.gplay.navapp.cache.bla", Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = navuiSharedPreferences.edit();
        editor.putInt("RouteCacheTokenInv", muidType.getValue());
        // commit writes synchronously, so the value is on disk before this returns and a new
        // MuidCache built afterwards reads it.
        editor.commit();
    }
}
