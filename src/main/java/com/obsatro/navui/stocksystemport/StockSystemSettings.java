/*
 * Reads and writes typed settings in one SharedPreferences file, and relays the file's change
 * callbacks to listeners registered per key. Each put writes with commit, so the caller gets the
 * write's success as its result. The getters without a default first check that the key exists, so
 * an absent setting throws SettingNotFoundException instead of giving a fallback. The single
 * registered preference listener is the only path by which changes reach notifyListeners, which
 * calls the listeners of the changed key.
 */
package com.obsatro.navui.stocksystemport;

import android.content.SharedPreferences;

import com.obsatro.navui.systemport.SystemSettings;
import com.obsatro.navui.util.ComparisonUtil;

import java.util.Collection;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Settings stored in one SharedPreferences file. The listeners of a key are told when a put or
 * remove changes its stored value.
 */
public class StockSystemSettings implements SystemSettings {

    /** The key of the version of the settings definition. */
    static final String VERSION_KEY = "com.obsatro.navui.setting.SettingsVersion";

    private final SharedPreferences preferences;

    /**
     * Holds one set per key. A CopyOnWriteArraySet keeps each listener once, and because
     * notification iterates a snapshot, a listener can unregister itself during its callback.
     */
    private final ConcurrentHashMap<String, Set<SystemSettings.OnSettingChangeListener>> listenersByKey =
            new ConcurrentHashMap<String, Set<SystemSettings.OnSettingChangeListener>>();

    /**
     * Kept in a field: SharedPreferences holds its listeners weakly.
     */
    private final SharedPreferences.OnSharedPreferenceChangeListener preferenceListener =
            new SharedPreferences.OnSharedPreferenceChangeListener() {
                @Override
                public void onSharedPreferenceChanged(final SharedPreferences sharedPreferences, final String key) {
                    notifyListeners(key);
                }
            };

    public StockSystemSettings(final SharedPreferences preferences) {
        this.preferences = preferences;
        preferences.registerOnSharedPreferenceChangeListener(preferenceListener);
    }

    final void notifyListeners(final String key) {
        // A null key names no single setting, so no listener is told.
        if (key == null) {
            return;
        }
        final Set<SystemSettings.OnSettingChangeListener> listeners = listenersByKey.get(key);
        if (listeners != null) {
            for (final SystemSettings.OnSettingChangeListener listener : listeners) {
                listener.onSettingChanged(this, key);
            }
        }
    }

    /**
     * Lets the getters without a default tell an absent setting from a stored one. For example, a
     * stored int 0 and a missing int would otherwise both read as 0.
     */
    private void checkExists(final String key) throws SettingNotFoundException {
        if (!preferences.contains(key)) {
            throw new SettingNotFoundException(key);
        }
    }

    @Override
    public boolean getBoolean(final String key) throws SettingNotFoundException {
        ComparisonUtil.checkNotNull(key, "key");
        checkExists(key);
        // The false fallback is never returned here, because checkExists has already shown that
        // the key is present.
        return preferences.getBoolean(key, false);
    }

    @Override
    public boolean getBoolean(final String key, final boolean defaultValue) {
        ComparisonUtil.checkNotNull(key, "key");
        return preferences.getBoolean(key, defaultValue);
    }

    @Override
    public boolean putBoolean(final String key, final boolean value) {
        ComparisonUtil.checkNotNull(key, "key");
        // commit writes synchronously, and its result (true on success) is what the caller
        // receives.
        return preferences.edit().putBoolean(key, value).commit();
    }

    @Override
    public String getString(final String key) throws SettingNotFoundException {
        ComparisonUtil.checkNotNull(key, "key");
        checkExists(key);
        return preferences.getString(key, null);
    }

    @Override
    public String getString(final String key, final String defaultValue) {
        ComparisonUtil.checkNotNull(key, "key");
        return preferences.getString(key, defaultValue);
    }

    @Override
    public boolean putString(final String key, final String value) {
        ComparisonUtil.checkNotNull(key, "key");
        // In SharedPreferences a null value removes the key, so a later getString(key) without a
        // default throws SettingNotFoundException.
        return preferences.edit().putString(key, value).commit();
    }

    @Override
    public int getInt(final String key) throws SettingNotFoundException {
        ComparisonUtil.checkNotNull(key, "key");
        checkExists(key);
        return preferences.getInt(key, 0);
    }

    @Override
    public int getInt(final String key, final int defaultValue) {
        ComparisonUtil.checkNotNull(key, "key");
        return preferences.getInt(key, defaultValue);
    }

    @Override
    public boolean putInt(final String key, final int value) {
        ComparisonUtil.checkNotNull(key, "key");
        return preferences.edit().putInt(key, value).commit();
    }

    @Override
    public long getLong(final String key, final long defaultValue) {
        ComparisonUtil.checkNotNull(key, "key");
        return preferences.getLong(key, defaultValue);
    }

    @Override
    public boolean putLong(final String key, final long value) {
        ComparisonUtil.checkNotNull(key, "key");
        return preferences.edit().putLong(key, value).commit();
    }

    @Override
    public float getFloat(final String key) throws SettingNotFoundException {
        ComparisonUtil.checkNotNull(key, "key");
        checkExists(key);
        return preferences.getFloat(key, 0f);
    }

    @Override
    public boolean putFloat(final String key, final float value) {
        ComparisonUtil.checkNotNull(key, "key");
        return preferences.edit().putFloat(key, value).commit();
    }

    @Override
    public boolean contains(final String key) {
        ComparisonUtil.checkNotNull(key, "key");
        return preferences.contains(key);
    }

    @Override
    public boolean remove(final String key) {
        ComparisonUtil.checkNotNull(key, "key");
        // Returns whether the key was present, not whether the commit succeeded. Removing an
        // absent key writes nothing and tells no listener.
        final boolean present = preferences.contains(key);
        if (present) {
            preferences.edit().remove(key).commit();
        }
        return present;
    }

    @Override
    public void registerOnSettingChangeListener(final SystemSettings.OnSettingChangeListener listener, final String key) {
        ComparisonUtil.checkNotNull(listener, "listener");
        ComparisonUtil.checkNotNull(key, "key");
        // putIfAbsent makes concurrent first registrations for the same key share one set. The set
        // stays in the map even after unregistering leaves it empty.
        listenersByKey.putIfAbsent(key, new CopyOnWriteArraySet<SystemSettings.OnSettingChangeListener>());
        listenersByKey.get(key).add(listener);
    }

    @Override
    public void unregisterOnSettingChangeListener(final SystemSettings.OnSettingChangeListener listener, final String key) {
        ComparisonUtil.checkNotNull(listener, "listener");
        ComparisonUtil.checkNotNull(key, "key");
        final Set<SystemSettings.OnSettingChangeListener> listeners = listenersByKey.get(key);
        if (listeners != null) {
            listeners.remove(listener);
        }
    }

    @Override
    public void registerOnSettingsChangeListener(final SystemSettings.OnSettingChangeListener listener,
            final Collection<String> keys) {
        // Each key goes through the single-key method, so a null key in the collection throws
        // there, after the keys before it have already been registered.
        for (final String key : keys) {
            registerOnSettingChangeListener(listener, key);
        }
    }

    @Override
    public void unregisterOnSettingsChangeListener(final SystemSettings.OnSettingChangeListener listener,
            final Collection<String> keys) {
        for (final String key : keys) {
            unregisterOnSettingChangeListener(listener, key);
        }
    }

    @Override
    public String getVersion() {
        // The version is stored in the same file as the settings, so a listener on VERSION_KEY
        // hears setVersion. A result of null means no version has been stored.
        return preferences.getString(VERSION_KEY, null);
    }

    @Override
    public void setVersion(final String version) {
        preferences.edit().putString(VERSION_KEY, version).commit();
    }
}
