/*
 * Turns a change of a boolean system setting into the data usage consent value held by the
 * navigation settings layer. The changed key is read from the source that reported it, mapped to
 * ENABLED or DISABLED, and written under DATAUSAGE_CONSENT with the enclosing manager passed as
 * the third argument.
 */
package com.obsatro.navui.sigtaskkit.managers;

import com.obsatro.navui.sigtaskkit.settings.NavSettingKey;
import com.obsatro.navui.sigtaskkit.settings.NavSettingKey$DataUsageConsent;
import com.obsatro.navui.systemport.SystemSettings;
import com.obsatro.navui.systemport.SystemSettings;
import com.obsatro.navui.util.Log;

class SettingsManagerImpl$1 implements SystemSettings.OnSettingChangeListener {
    final /* synthetic */ SettingsManagerImpl this$0;

     SettingsManagerImpl$1(SettingsManagerImpl this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onSettingChanged(SystemSettings source, String key) {
        NavSettingKey$DataUsageConsent value;
        // Default false, so a key missing from the source gives DISABLED.
        if (source.getBoolean(key, false)) {
            value = NavSettingKey$DataUsageConsent.ENABLED;
        } else {
            value = NavSettingKey$DataUsageConsent.DISABLED;
        }
        if (Log.messageSequenceChartEnabled) {
            new StringBuilder("setSetting(").append(NavSettingKey.DATAUSAGE_CONSENT).append(",").append(value).append(")");
        }
        this.this$0.settingsInternals.setSetting(NavSettingKey.DATAUSAGE_CONSENT, value, this.this$0);
    }
}
