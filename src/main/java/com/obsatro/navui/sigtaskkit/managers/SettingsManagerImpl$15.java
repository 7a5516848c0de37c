/*
 * Calls access$3600 on the enclosing manager for every change it is told about. The source and key
 * are not read, so any key this listener is registered for triggers the same call.
 */
package com.obsatro.navui.sigtaskkit.managers;

import com.obsatro.navui.systemport.SystemSettings;
import com.obsatro.navui.systemport.SystemSettings;

class SettingsManagerImpl$15 implements SystemSettings.OnSettingChangeListener {
    final /* synthetic */ SettingsManagerImpl this$0;

     SettingsManagerImpl$15(SettingsManagerImpl this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onSettingChanged(SystemSettings source, String key) {
        SettingsManagerImpl.access$3600(this.this$0);
    }
}
