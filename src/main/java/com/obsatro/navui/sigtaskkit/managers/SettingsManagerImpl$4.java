/*
 * Reacts to a system-setting change by reading the stored locale tag and turning it into a
 * NavLocale through SettingsManagerImpl.findNavLocale. It then pushes that locale into the
 * manager's settingsInternals as the LOCALE nav setting. The key argument is not used here, and
 * the locale key is always read.
 */
package com.obsatro.navui.sigtaskkit.managers;

import com.obsatro.navui.sigtaskkit.settings.NavSettingKey;
import com.obsatro.navui.sigtaskkit.settings.NavSettingKey$NavLocale;
import com.obsatro.navui.systemport.SystemSettings;
import com.obsatro.navui.systemport.SystemSettings;
import com.obsatro.navui.systemport.SystemSettingsConstants;
import com.obsatro.navui.util.Log;

class SettingsManagerImpl$4 implements SystemSettings.OnSettingChangeListener {
    final SettingsManagerImpl settingsManager;

    SettingsManagerImpl$4(SettingsManagerImpl settingsManager) {
        this.settingsManager = settingsManager;
    }

    @Override
    public void onSettingChanged(SystemSettings currentSettings, String key) {
        // ukLocaleTag is passed as the default to getString, so a missing locale setting still
        // yields a NavLocale lookup.
        NavSettingKey$NavLocale navLocale = SettingsManagerImpl.findNavLocale(currentSettings.getString("com.obsatro.navui.setting.locale", SystemSettingsConstants.ukLocaleTag));
        if (Log.messageSequenceChartEnabled) {
            new StringBuilder("setSetting(").append(NavSettingKey.LOCALE).append(",").append(navLocale).append(")");
        }
        // The manager itself goes in as the third argument of setSetting, alongside the LOCALE key
        // and the resolved locale.
        this.settingsManager.settingsInternals.setSetting(NavSettingKey.LOCALE, navLocale, this.settingsManager);
    }
}
