/*
 * Recomputes whether ferry and car shuttle train icons show in the route bar by reading two fixed
 * keys from two stores. It ignores which source and key reported the change.
 */
package com.obsatro.navui.sigtaskkit.managers;

import com.obsatro.navui.systemport.SystemSettings;
import com.obsatro.navui.systemport.SystemSettings;
import com.obsatro.navui.util.Log;

class SettingsManagerImpl$24 implements SystemSettings.OnSettingChangeListener {
    final /* synthetic */ SettingsManagerImpl this$0;

     SettingsManagerImpl$24(SettingsManagerImpl this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onSettingChanged(SystemSettings systemSettings, String setting) {
        boolean isHiddenFromSystemSettings = this.this$0.publicSettings.getBoolean("com.obsatro.navui.setting.ferry.or.car.shuttle.train.toggle.visibility", false);
        boolean isHiddenFromUserSettings = this.this$0.settings.getBoolean("com.obsatro.navui.setting.timeline.show.ferries.or.car.shuttle.trains", true);
        // Both reads must be true. The publicSettings key defaults to false and the settings key
        // to true, so with neither key set the flag is false, and with only the public key set
        // true it is true.
        this.this$0.showFerriesOrCarShuttleTrainsInRouteBar = isHiddenFromSystemSettings && isHiddenFromUserSettings;
        if (Log.debugEnabled) {
            new StringBuilder("Ferry or car shuttle train icons : ").append(this.this$0.showFerriesOrCarShuttleTrainsInRouteBar ? "enabled" : "disabled");
        }
    }
}
