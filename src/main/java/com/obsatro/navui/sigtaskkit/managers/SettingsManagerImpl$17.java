/*
 * Keeps the manager's useSystemTime flag and the context's system time provider in agreement with
 * a boolean setting.
 */
package com.obsatro.navui.sigtaskkit.managers;

import com.obsatro.navui.systemport.SystemSettings;
import com.obsatro.navui.systemport.SystemSettings;
import com.obsatro.navui.util.Log;

class SettingsManagerImpl$17 implements SystemSettings.OnSettingChangeListener {
    final /* synthetic */ SettingsManagerImpl this$0;

     SettingsManagerImpl$17(SettingsManagerImpl this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onSettingChanged(SystemSettings source, String key) {
        // The value is read from the manager's settings with a default of false. The field is set
        // first, and the same value is then passed to setUseSystemTime.
        this.this$0.useSystemTime = this.this$0.settings.getBoolean(key, false);
        if (Log.debugEnabled) {
            new StringBuilder("use system time: ").append(this.this$0.useSystemTime);
        }
        this.this$0.getContext().getSystemTimeProvider().setUseSystemTime(this.this$0.useSystemTime);
    }
}
