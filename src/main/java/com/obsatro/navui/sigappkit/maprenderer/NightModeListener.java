/*
 * Responds to a change in the night-mode setting: it stores the new value in the handler's
 * nightMode field, then re-applies the current colour-scheme setting so the handler picks the day
 * or night URIs.
 */
package com.obsatro.navui.sigappkit.maprenderer;

import com.obsatro.navui.systemport.SystemSettings;
import com.obsatro.navui.util.Log;

class NightModeListener implements SystemSettings.OnSettingChangeListener {
    final MapColorSchemeHandler handler;

    NightModeListener(MapColorSchemeHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onSettingChanged(SystemSettings s, String key) {
        // nightMode must be updated before updateColorScheme, which reads it when choosing the
        // URIs.
        handler.nightMode = handler.settings.getBoolean("com.obsatro.navui.setting.NightMode", false);
        if (Log.debugEnabled) {
            new StringBuilder("NightMode setting changed, is nightmode? ").append(handler.nightMode);
        }
        final String currentColorSchemeUri = handler.settings.getString("com.obsatro.navui.setting.mapcolorscheme", "");
        handler.updateColorScheme(currentColorSchemeUri);
    }
}
