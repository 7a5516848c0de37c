/*
 * Turns a change of a boolean system setting into the live service value of the navigation
 * settings layer. The value is written under LIVE_SERVICE_ENABLED with the enclosing manager as
 * the third argument.
 */
package com.obsatro.navui.sigtaskkit.managers;

import com.obsatro.navui.sigtaskkit.settings.NavSettingKey;
import com.obsatro.navui.sigtaskkit.settings.NavSettingKey$LiveServiceEnabled;
import com.obsatro.navui.systemport.SystemSettings;
import com.obsatro.navui.systemport.SystemSettings;
import com.obsatro.navui.util.Log;

class SettingsManagerImpl$2 implements SystemSettings.OnSettingChangeListener {
    final /* synthetic */ SettingsManagerImpl this$0;

     SettingsManagerImpl$2(SettingsManagerImpl this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onSettingChanged(SystemSettings source, String key) {
        NavSettingKey$LiveServiceEnabled value;
        // Unlike the consent listener, the default here is true: a key missing from the source
        // gives ENABLED, and only an explicit false gives DISABLED.
        if (source.getBoolean(key, true)) {
            value = NavSettingKey$LiveServiceEnabled.ENABLED;
        } else {
            value = NavSettingKey$LiveServiceEnabled.DISABLED;
        }
        if (Log.messageSequenceChartEnabled) {
            new StringBuilder("setSetting(").append(NavSettingKey.LIVE_SERVICE_ENABLED).append(",").append(value).append(")");
        }
        this.this$0.settingsInternals.setSetting(NavSettingKey.LIVE_SERVICE_ENABLED, value, this.this$0);
    }
}
