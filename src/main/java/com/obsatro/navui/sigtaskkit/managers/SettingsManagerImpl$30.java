/*
 * Relays each navigation setting callback it receives to the enclosing manager's onNavSetting,
 * with the key and value passed through as given. The only state it keeps is the manager
 * reference.
 */
package com.obsatro.navui.sigtaskkit.managers;

import com.obsatro.navui.sigtaskkit.internals.SettingsInternals$NavSettingListener;
import com.obsatro.navui.sigtaskkit.settings.NavSettingKey;
import com.obsatro.navui.sigtaskkit.settings.NavSettingKey$NavSettingValue;

class SettingsManagerImpl$30 implements SettingsInternals$NavSettingListener {
    final /* synthetic */ SettingsManagerImpl this$0;

     SettingsManagerImpl$30(SettingsManagerImpl this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onNavSetting(NavSettingKey key, NavSettingKey$NavSettingValue setting) {
        this.this$0.onNavSetting(key, setting);
    }
}
