/*
 * Re-applies the map colour scheme when either terrain setting changes, so the handler can switch
 * between the plain and terrain scheme types.
 */
package com.obsatro.navui.sigappkit.maprenderer;

import com.obsatro.navui.systemport.SystemSettings;
import com.obsatro.navui.util.Log;

class TerrainListener implements SystemSettings.OnSettingChangeListener {
    final MapColorSchemeHandler handler;

    TerrainListener(MapColorSchemeHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onSettingChanged(SystemSettings s, String key) {
        // These two values are only used in the debug message; updateColorScheme reads both
        // settings again itself when deciding on terrain.
        final boolean showTerrain = handler.settings.getBoolean("com.obsatro.navui.setting.ShowTerrainOnMap", false);
        final boolean useDebugSetting = handler.settings.getBoolean("com.obsatro.navui.feature.force.show.terrain.on.map", false);
        if (Log.debugEnabled) {
            new StringBuilder("Map color scheme changed, terrain=").append(showTerrain).append(" force=").append(useDebugSetting);
        }
        final String currentColorSchemeUri = handler.settings.getString("com.obsatro.navui.setting.themeid", "");
        handler.updateColorScheme(currentColorSchemeUri);
    }
}
