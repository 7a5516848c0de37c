/*
 * Stores string key-value pairs in Android SharedPreferences. When a user id is given, each key
 * gets a "userId-" prefix, and the most recent user id written with a non-null value is
 * remembered. Reads return null for missing keys or non-string values, writes with a null value
 * remove the key, and deleteUserData removes one user's prefixed keys along with any key
 * containing global_personal_data.
 */
package com.obsatro.navcloud.client.android;

import android.content.SharedPreferences;

import com.google.common.base.Preconditions;
import com.obsatro.navcloud.client.PersistenceHandler;

import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SharedPreferencesPersistenceHandler implements PersistenceHandler {
    private static final Logger LOGGER =
            LoggerFactory.getLogger(SessionManager.class);
    private static final String LAST_USER_ID_KEY = "LAST_USER_ID";
    private final SharedPreferences sharedPreferences;

    public SharedPreferencesPersistenceHandler(final SharedPreferences sharedPreferences) {
        Preconditions.checkNotNull(sharedPreferences);
        this.sharedPreferences = sharedPreferences;
    }

    /**
     * Example: user u1 and key OAUTH give "u1-OAUTH".
     */
    private static String getCombinedKey(final String userId, final String persistenceKey) {
        return userId + "-" + persistenceKey;
    }

    @Override
    public void persistKeyValuePair(final String userId, final String persistenceKey, final String value) {
        Preconditions.checkNotNull(persistenceKey);

        final SharedPreferences.Editor editor = sharedPreferences.edit();
        final String key = (userId != null) ? getCombinedKey(userId, persistenceKey) : persistenceKey;

        if (value == null) {
            editor.remove(key);
        } else {
            editor.putString(key, value);
            // Only non-null writes under a user id update LAST_USER_ID; removals leave it pointing
            // at the same user.
            if (userId != null) {
                editor.putString(LAST_USER_ID_KEY, userId);
            }
        }
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a read right afterwards sees the new value.
        editor.apply();
    }

    /**
     * The userId may be null; the persistence key is then used as is.
     */
    @Override
    public String getPersistedKeyValue(final String userId, final String persistenceKey) {
        try {
            return userId == null
                    ? sharedPreferences.getString(persistenceKey, null)
                    : sharedPreferences.getString(getCombinedKey(userId, persistenceKey), null);
        } catch (final ClassCastException e) {
            // A key holding a non-string value reads as absent instead of throwing.
            return null;
        }
    }

    @Override
    public String getLastUserId() {
        try {
            return sharedPreferences.getString(LAST_USER_ID_KEY, null);
        } catch (final ClassCastException e) {
            return null;
        }
    }

    @Override
    public void deleteUserData(final String userId) {
        final SharedPreferences.Editor editor = sharedPreferences.edit();
        // Keys are read from getAll() and removals are queued on a separate editor, so the loop
        // does not modify the set it iterates.
        final Set<String> keySet = sharedPreferences.getAll().keySet();
        LOGGER.debug("Keyset - {}", keySet);

        for (String key : keySet) {
            // Any key stored under the user id prefix is removed, along with every
            // "global_personal_data" key. LAST_USER_ID keeps its value.
            if (key.startsWith(getCombinedKey(userId, "")) || key.contains("global_personal_data")) {
                editor.remove(key);
            }
        }
        editor.apply();
    }

    /**
     * The constant names, through toString(), are the stored keys, so renaming a constant changes
     * where its data is kept.
     */
    public enum PersistenceKey {
        SESSION,
        OAUTH,
        SELECTOR,
        LINK_IDENTIFIER,
        CONSENT;
    }
}
