/*
 * Passes each nav-setting notification it receives straight on to
 * SettingsManagerImpl.onNavSetting, with the key and value unchanged. It adds no filtering, state
 * or follow-up step of its own.
 */
package com.obsatro.navui.sigtaskkit.managers;

import com.obsatro.navui.sigtaskkit.internals.SettingsInternals$NavSettingListener;
import com.obsatro.navui.sigtaskkit.settings.NavSettingKey;
import com.obsatro.navui.sigtaskkit.settings.NavSettingKey$NavSettingValue;

class SettingsManagerImpl$31 implements SettingsInternals$NavSettingListener {
    final SettingsManagerImpl settingsManager;

    SettingsManagerImpl$31(SettingsManagerImpl settingsManager) {
        this.settingsManager = settingsManager;
    }

    @Override
    public void onNavSetting(NavSettingKey key, NavSettingKey$NavSettingValue value) {
        this.settingsManager.onNavSetting(key, value);
    }
}
