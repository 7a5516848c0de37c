package com.obsatro.navui.systemport;

import java.util.Collection;

/**
 * Persistent settings of the application, stored by key. Listeners registered for a key are told
 * when its value changes.
 */
public interface SystemSettings {

    /**
     * Listener of the changes of settings.
     */
    public interface OnSettingChangeListener {

        /**
         * Called after the value of a setting changed.
         *
         * @param settings The settings that hold the value.
         * @param key The key of the setting.
         */
        void onSettingChanged(SystemSettings settings, String key);
    }

    /**
     * Thrown when a setting that has no value is read without a default.
     */
    public static class SettingNotFoundException extends RuntimeException {

        private static final long serialVersionUID = 1L;

        public SettingNotFoundException(final String key) {
            super("Setting not found: " + key);
        }
    }

    boolean getBoolean(String key) throws SettingNotFoundException;

    boolean getBoolean(String key, boolean defaultValue);

    boolean putBoolean(String key, boolean value);

    String getString(String key) throws SettingNotFoundException;

    String getString(String key, String defaultValue);

    boolean putString(String key, String value);

    int getInt(String key) throws SettingNotFoundException;

    int getInt(String key, int defaultValue);

    boolean putInt(String key, int value);

    long getLong(String key, long defaultValue);

    boolean putLong(String key, long value);

    float getFloat(String key) throws SettingNotFoundException;

    boolean putFloat(String key, float value);

    boolean contains(String key);

    /**
     * Remove the value of a setting.
     *
     * @return true if the setting had a value.
     */
    boolean remove(String key);

    void registerOnSettingChangeListener(OnSettingChangeListener listener, String key);

    void unregisterOnSettingChangeListener(OnSettingChangeListener listener, String key);

    void registerOnSettingsChangeListener(OnSettingChangeListener listener, Collection<String> keys);

    void unregisterOnSettingsChangeListener(OnSettingChangeListener listener, Collection<String> keys);

    /**
     * Get the version of the settings definition that the stored values belong to.
     *
     * @return The version, or null when none was stored.
     */
    String getVersion();

    void setVersion(String version);
}
