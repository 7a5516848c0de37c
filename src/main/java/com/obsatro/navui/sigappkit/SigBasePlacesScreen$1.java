/*
 * Holds the enclosing places screen and, whenever the watched setting changes, reloads its
 * mark-location flag from that setting (default false) and then lets the screen add or remove its
 * Marked row.
 */
package com.obsatro.navui.sigappkit;

import com.obsatro.navui.systemport.SystemSettings;

class SigBasePlacesScreen$1 implements SystemSettings.OnSettingChangeListener {
    final SigBasePlacesScreen screen;

    SigBasePlacesScreen$1(SigBasePlacesScreen sigBasePlacesScreen) {
        this.screen = sigBasePlacesScreen;
    }

    @Override
    public void onSettingChanged(SystemSettings systemSettings, String key) {
        this.screen.markLocationEnabled = systemSettings.getBoolean("com.obsatro.navui.setting.feature.MarkLocation", false);
        this.screen.releaseTasksMarked();
    }
}
