/*
 * Copies a boolean setting into the manager's disableTimeZonesForEta flag each time the watched
 * key changes.
 */
package com.obsatro.navui.sigtaskkit.managers;

import com.obsatro.navui.systemport.SystemSettings;
import com.obsatro.navui.systemport.SystemSettings;
import com.obsatro.navui.util.Log;

class SettingsManagerImpl$18 implements SystemSettings.OnSettingChangeListener {
    final /* synthetic */ SettingsManagerImpl this$0;

     SettingsManagerImpl$18(SettingsManagerImpl this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onSettingChanged(SystemSettings source, String key) {
        // Looked up in the manager's settings store with the changed key rather than in the
        // source. An absent key leaves the flag false.
        this.this$0.disableTimeZonesForEta = this.this$0.settings.getBoolean(key, false);
        if (Log.debugEnabled) {
            new StringBuilder("disable timezones in ETA: ").append(this.this$0.disableTimeZonesForEta);
        }
    }
}
