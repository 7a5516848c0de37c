/*
 * Refreshes the enclosing manager's avoid-tunnel level whenever the watched system setting
 * changes, then calls access$3600 on the manager.
 */
package com.obsatro.navui.sigtaskkit.managers;

import com.obsatro.navui.systemport.SystemSettings;
import com.obsatro.navui.systemport.SystemSettings;
import com.obsatro.navui.systemport.SystemSettingsConstants;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.util.SettingsUtils;

class SettingsManagerImpl$11 implements SystemSettings.OnSettingChangeListener {
    final /* synthetic */ SettingsManagerImpl this$0;

     SettingsManagerImpl$11(SettingsManagerImpl this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onSettingChanged(SystemSettings source, String key) {
        // Parsed from the reporting source as a SettingsAvoidCriteriaLevel list value and stored
        // first, so the later access$3600 call runs with the new tunnel level in place.
        this.this$0.avoidTunnelLevel = SettingsUtils.getListSetting(source, key, SystemSettingsConstants.SettingsAvoidCriteriaLevel.class);
        if (Log.debugEnabled) {
            new StringBuilder("avoid tunnel level: ").append(this.this$0.avoidTunnelLevel);
        }
        SettingsManagerImpl.access$3600(this.this$0);
    }
}
