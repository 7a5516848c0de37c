/*
 * Recomputes the enclosing manager's route type through resolveRouteType when the watched setting
 * changes, then calls access$3600. The order matters because access$3600 runs only after routeType
 * holds the new value.
 */
package com.obsatro.navui.sigtaskkit.managers;

import com.obsatro.navui.systemport.SystemSettings;
import com.obsatro.navui.systemport.SystemSettings;

class SettingsManagerImpl$14 implements SystemSettings.OnSettingChangeListener {
    final /* synthetic */ SettingsManagerImpl this$0;

     SettingsManagerImpl$14(SettingsManagerImpl this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onSettingChanged(SystemSettings source, String key) {
        this.this$0.routeType = this.this$0.resolveRouteType();
        SettingsManagerImpl.access$3600(this.this$0);
    }
}
