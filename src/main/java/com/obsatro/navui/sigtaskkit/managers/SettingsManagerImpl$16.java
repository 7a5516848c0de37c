/*
 * Copies a boolean setting into the manager's removeRouteDemoDialog flag whenever that setting
 * changes.
 */
package com.obsatro.navui.sigtaskkit.managers;

import com.obsatro.navui.systemport.SystemSettings;
import com.obsatro.navui.systemport.SystemSettings;
import com.obsatro.navui.util.Log;

class SettingsManagerImpl$16 implements SystemSettings.OnSettingChangeListener {
    final /* synthetic */ SettingsManagerImpl this$0;

     SettingsManagerImpl$16(SettingsManagerImpl this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onSettingChanged(SystemSettings source, String key) {
        // The value is read from the manager's own settings store using the changed key, not from
        // the source argument. A missing key gives false.
        this.this$0.removeRouteDemoDialog = this.this$0.settings.getBoolean(key, false);
        if (Log.debugEnabled) {
            new StringBuilder("route demo dialog disabled: ").append(this.this$0.removeRouteDemoDialog);
        }
    }
}
