/*
 * Listens for changes to the number-of-alternatives system setting and mirrors them into two
 * SettingsManagerImpl fields. One is whether multiple alternatives are requested, and the other is
 * how many. The listed value is read as a SettingsNumberOfDefaultAlternatives enum through
 * SettingsUtils.getListSetting. Both fields are written on every change, so they always change
 * together.
 */
package com.obsatro.navui.sigtaskkit.managers;

import com.obsatro.navui.systemport.SystemSettings;
import com.obsatro.navui.systemport.SystemSettings;
import com.obsatro.navui.systemport.SystemSettingsConstants;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.util.SettingsUtils;

class SettingsManagerImpl$5 implements SystemSettings.OnSettingChangeListener {
    final SettingsManagerImpl settingsManager;

    SettingsManagerImpl$5(SettingsManagerImpl settingsManager) {
        this.settingsManager = settingsManager;
    }

    @Override
    public void onSettingChanged(SystemSettings currentSettings, String key) {
        SystemSettingsConstants.SettingsNumberOfDefaultAlternatives numberOfAlternatives = SettingsUtils.getListSetting(currentSettings, key, SystemSettingsConstants.SettingsNumberOfDefaultAlternatives.class);
        if (Log.debugEnabled) {
            new StringBuilder("number of alternatives: ").append(numberOfAlternatives);
        }
        // NONE clears the request flag and stores -1 as the count. The early return keeps the code
        // below from setting the flag back to true.
        if (numberOfAlternatives == SystemSettingsConstants.SettingsNumberOfDefaultAlternatives.NONE) {
            this.settingsManager.requestMultipleAlternatives = false;
            this.settingsManager.numberOfRequestedAlternatives = -1;
            return;
        }
        this.settingsManager.requestMultipleAlternatives = true;
        // Any value other than NONE sets the flag and stores the count that
        // SettingsManagerImpl.toAlternativeCount gives for that enum value.
        this.settingsManager.numberOfRequestedAlternatives = SettingsManagerImpl.toAlternativeCount(numberOfAlternatives);
    }
}
