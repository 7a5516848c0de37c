/*
 * Passes a nav-setting notification on to SettingsManagerImpl. If that manager is still in the
 * INITIALIZING state, it then finishes the manager's initialization, so one listener both applies
 * the setting and ends start-up.
 */
package com.obsatro.navui.sigtaskkit.managers;

import com.obsatro.navui.sigtaskkit.internals.SettingsInternals$NavSettingListener;
import com.obsatro.navui.sigtaskkit.settings.NavSettingKey;
import com.obsatro.navui.sigtaskkit.settings.NavSettingKey$NavSettingValue;

class SettingsManagerImpl$32 implements SettingsInternals$NavSettingListener {
    final SettingsManagerImpl settingsManager;

    SettingsManagerImpl$32(SettingsManagerImpl settingsManager) {
        this.settingsManager = settingsManager;
    }

    @Override
    public void onNavSetting(NavSettingKey key, NavSettingKey$NavSettingValue value) {
        this.settingsManager.onNavSetting(key, value);
        // The state check comes after the setting is applied, so completeInitialization runs only
        // once that value is in the manager. In any other state the call only forwards the
        // setting.
        if (this.settingsManager.getManagerState() == TaskKitManager$ManagerState.INITIALIZING) {
            this.settingsManager.completeInitialization();
        }
    }
}
