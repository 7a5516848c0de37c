/*
 * Re-applies the map colour scheme when the setting it is registered for changes, by reading the
 * current colour-scheme setting and passing it to the handler it was built with.
 */
package com.obsatro.navui.sigappkit.maprenderer;

import com.obsatro.navui.systemport.SystemSettings;

class ColorSchemeListener implements SystemSettings.OnSettingChangeListener {
    final MapColorSchemeHandler handler;

    ColorSchemeListener(MapColorSchemeHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onSettingChanged(SystemSettings s, String key) {
        // The changed key is ignored and the setting is read fresh, so the value is the same
        // whichever registration fired; an empty default makes the handler fall back to the
        // default scheme.
        final String currentColorSchemeUri = handler.settings.getString("com.obsatro.navui.setting.mapcolorscheme", "");
        handler.updateColorScheme(currentColorSchemeUri);
    }
}
