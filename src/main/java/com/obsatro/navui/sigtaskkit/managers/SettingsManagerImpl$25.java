/*
 * Rebuilds the manager's NDS connectivity type mask from a fixed string setting that holds a
 * hexadecimal number.
 */
package com.obsatro.navui.sigtaskkit.managers;

import com.obsatro.navui.systemport.SystemSettings;
import com.obsatro.navui.systemport.SystemSettings;

class SettingsManagerImpl$25 implements SystemSettings.OnSettingChangeListener {
    final /* synthetic */ SettingsManagerImpl this$0;

     SettingsManagerImpl$25(SettingsManagerImpl this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onSettingChanged(SystemSettings systemSettings, String setting) {
        String connectionTypeMaskAsString = this.this$0.settings.getString("com.obsatro.navui.setting.feature.nds.map.management.required.internet.connection.type", null);
        try {
            // Parsed in base 16, so "1A" gives 26. A missing key passes null, which parseInt
            // rejects with NumberFormatException just as it rejects malformed text, leaving the
            // mask at 0.
            this.this$0.ndsConnectivityTypeMask = Integer.parseInt(connectionTypeMaskAsString, 16);
        } catch (NumberFormatException e) {
            this.this$0.ndsConnectivityTypeMask = 0;
        }
    }
}
