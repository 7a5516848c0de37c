/*
 * Stores the track learning flag from a boolean setting and hands the same value to access$4600 on
 * the enclosing manager.
 */
package com.obsatro.navui.sigtaskkit.managers;

import com.obsatro.navui.systemport.SystemSettings;
import com.obsatro.navui.systemport.SystemSettings;
import com.obsatro.navui.util.Log;

class SettingsManagerImpl$19 implements SystemSettings.OnSettingChangeListener {
    final /* synthetic */ SettingsManagerImpl this$0;

     SettingsManagerImpl$19(SettingsManagerImpl this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onSettingChanged(SystemSettings source, String key) {
        // Default false. The field is written before access$4600 receives it, so the field and the
        // argument always match.
        this.this$0.trackLearningEnabled = this.this$0.settings.getBoolean(key, false);
        if (Log.debugEnabled) {
            new StringBuilder("track learning enabled: ").append(this.this$0.trackLearningEnabled);
        }
        SettingsManagerImpl.access$4600(this.this$0, this.this$0.trackLearningEnabled);
    }
}
