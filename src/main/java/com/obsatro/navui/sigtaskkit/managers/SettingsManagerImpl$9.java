/*
 * Listens for changes to the avoid-unpaved-roads system setting. It stores the new level on
 * SettingsManagerImpl as a SettingsAvoidCriteriaLevel and then calls
 * SettingsManagerImpl.access$3600 on the manager.
 */
package com.obsatro.navui.sigtaskkit.managers;

import com.obsatro.navui.systemport.SystemSettings;
import com.obsatro.navui.systemport.SystemSettings;
import com.obsatro.navui.systemport.SystemSettingsConstants;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.util.SettingsUtils;

class SettingsManagerImpl$9 implements SystemSettings.OnSettingChangeListener {
    final SettingsManagerImpl settingsManager;

    SettingsManagerImpl$9(SettingsManagerImpl settingsManager) {
        this.settingsManager = settingsManager;
    }

    @Override
    public void onSettingChanged(SystemSettings currentSettings, String key) {
        // The key passed in by the change callback selects which list setting is read into the
        // unpaved level.
        this.settingsManager.avoidUnpavedLevel = SettingsUtils.getListSetting(currentSettings, key, SystemSettingsConstants.SettingsAvoidCriteriaLevel.class);
        if (Log.debugEnabled) {
            new StringBuilder("avoid unpaved level: ").append(this.settingsManager.avoidUnpavedLevel);
        }
        // This call runs after the field is written, so it sees the updated unpaved level.
        SettingsManagerImpl.access$3600(this.settingsManager);
    }
}
