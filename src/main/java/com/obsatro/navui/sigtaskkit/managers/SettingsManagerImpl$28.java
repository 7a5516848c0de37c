/*
 * Sets autoActivateAvoidRouteSegment to the inverse of the changed boolean setting, read from the
 * reporting source.
 */
package com.obsatro.navui.sigtaskkit.managers;

import com.obsatro.navui.systemport.SystemSettings;
import com.obsatro.navui.systemport.SystemSettings;

class SettingsManagerImpl$28 implements SystemSettings.OnSettingChangeListener {
    final /* synthetic */ SettingsManagerImpl this$0;

     SettingsManagerImpl$28(SettingsManagerImpl this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onSettingChanged(SystemSettings systemSettings, String setting) {
        // The default is true before the negation, so a missing key turns auto activation off.
        this.this$0.autoActivateAvoidRouteSegment = !systemSettings.getBoolean(setting, true);
    }
}
