package com.obsatro.navui.sigtaskkit.internals;

import com.obsatro.navui.sigtaskkit.settings.NavSettingKey;
import com.obsatro.navui.sigtaskkit.settings.NavSettingKey$NavSettingValue;

/**
 * Internal interface for the navigation settings.
 *
 */
public interface SettingsInternals extends Internal {

    /**
     * Retrieve a setting.
     * 
     * @param key
     *            of the setting.
     * @param listener
     */
    public void getSetting(NavSettingKey key, SettingsInternals$NavSettingListener listener);

    /**
     * Set a setting.
     * 
     * @param key
     *            of the setting.
     * @param value
     *            to set.
     * @param listener
     */
    public void setSetting(NavSettingKey key, NavSettingKey$NavSettingValue value, SettingsInternals$NavSettingListener listener);

    /**
     * Reset all settings to factory default.
     */
    public void resetToFactoryDefault();

    /**
     * Add a listener to receive events on the settings.
     * 
     * @param listener
     *            to receive events on.
     */
    public void addSettingListener(SettingsInternals$NavSettingListener listener);

    /**
     * Remove a listener that is registered to receive events on the settings.
     * 
     * @param listener
     *            to receive events on.
     */
    public void removeSettingListener(SettingsInternals$NavSettingListener listener);

    /**
     * Add a listener to receive events on the settings factory reset.
     * 
     * @param listener
     *            Setting event listener.
     */
    public void addFactoryResetListener(SettingsInternals$NavSettingsFactoryResetListener listener);

    /**
     * Remove a listener to receive events on the settings factory reset.
     * 
     * @param listener
     *            Setting event listener.
     */
    public void removeFactoryResetListener(SettingsInternals$NavSettingsFactoryResetListener listener);

    /**
     * A NavKit setting listener that callers implement under the name onSettingUpdate.
     */
    interface NavSettingsListener extends SettingsInternals$NavSettingListener {
        void onSettingUpdate(NavSettingKey settingKey, NavSettingKey$NavSettingValue settingValue);

        @Override
        default void onNavSetting(NavSettingKey settingKey, NavSettingKey$NavSettingValue settingValue) {
            onSettingUpdate(settingKey, settingValue);
        }
    }
}
