/*
 * Reads the changed key as a boolean from the manager's settings store, defaulting to false, and
 * passes the result to access$5600 on the manager. No field is set here.
 */
package com.obsatro.navui.sigtaskkit.managers;

import com.obsatro.navui.systemport.SystemSettings;
import com.obsatro.navui.systemport.SystemSettings;

class SettingsManagerImpl$26 implements SystemSettings.OnSettingChangeListener {
    final /* synthetic */ SettingsManagerImpl this$0;

     SettingsManagerImpl$26(SettingsManagerImpl this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onSettingChanged(SystemSettings source, String key) {
        boolean isEnabled = this.this$0.settings.getBoolean(key, false);
        SettingsManagerImpl.access$5600(this.this$0, isEnabled);
    }
}
