/*
 * Stores the decide-by-steering flag from the boolean setting reported by the source. It then
 * writes the matching ENABLED or DISABLED value under DECIDE_BY_STEERING in the navigation
 * settings layer, passing the enclosing manager along.
 */
package com.obsatro.navui.sigtaskkit.managers;

import com.obsatro.navui.sigtaskkit.settings.NavSettingKey;
import com.obsatro.navui.sigtaskkit.settings.NavSettingKey$DecideBySteering;
import com.obsatro.navui.systemport.SystemSettings;
import com.obsatro.navui.systemport.SystemSettings;
import com.obsatro.navui.util.Log;

class SettingsManagerImpl$3 implements SystemSettings.OnSettingChangeListener {
    final /* synthetic */ SettingsManagerImpl this$0;

     SettingsManagerImpl$3(SettingsManagerImpl this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onSettingChanged(SystemSettings source, String key) {
        // Default false, so a key missing from the source leads to DISABLED being written.
        this.this$0.decideBySteering = source.getBoolean(key, false);
        if (Log.debugEnabled) {
            new StringBuilder("changed decide by steering setting -  ").append(this.this$0.decideBySteering);
        }
        if (Log.messageSequenceChartEnabled) {
            new StringBuilder("setSetting(").append(NavSettingKey.DECIDE_BY_STEERING).append(",").append(this.this$0.decideBySteering).append(")");
        }
        // The branch reads the field just set rather than the source again, so the stored flag and
        // the written value always agree.
        if (this.this$0.decideBySteering) {
            this.this$0.settingsInternals.setSetting(NavSettingKey.DECIDE_BY_STEERING, NavSettingKey$DecideBySteering.ENABLED, this.this$0);
        } else {
            this.this$0.settingsInternals.setSetting(NavSettingKey.DECIDE_BY_STEERING, NavSettingKey$DecideBySteering.DISABLED, this.this$0);
        }
    }
}
