/*
 * Recomputes whether toll road icons show in the route bar by reading two fixed keys from two
 * stores. It ignores which source and key reported the change.
 */
package com.obsatro.navui.sigtaskkit.managers;

import com.obsatro.navui.systemport.SystemSettings;
import com.obsatro.navui.systemport.SystemSettings;
import com.obsatro.navui.util.Log;

class SettingsManagerImpl$23 implements SystemSettings.OnSettingChangeListener {
    final /* synthetic */ SettingsManagerImpl this$0;

     SettingsManagerImpl$23(SettingsManagerImpl this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onSettingChanged(SystemSettings systemSettings, String setting) {
        boolean isHiddenFromSystemSettings = this.this$0.publicSettings.getBoolean("com.obsatro.navui.setting.tollroad.toggle.visibility", false);
        boolean isHiddenFromUserSettings = this.this$0.settings.getBoolean("com.obsatro.navui.setting.timeline.show.tollroads", true);
        // Both reads must be true. With the publicSettings key unset the flag is false whatever
        // the other key holds; with it true, an unset settings key counts as true and the icons
        // show.
        this.this$0.showTollRoadsInRouteBar = isHiddenFromSystemSettings && isHiddenFromUserSettings;
        if (Log.debugEnabled) {
            new StringBuilder("Toll zone icons : ").append(this.this$0.showTollRoadsInRouteBar ? "enabled" : "disabled");
        }
    }
}
