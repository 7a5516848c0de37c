/*
 * Carries out a requested map mode switch on the system adaptation thread and reports back through
 * fields of the owning extension. The constructor clears extension.result. run() then switches the
 * default map and sets result to true only when the map's mode actually changed, and it opens
 * extension.ready when done so the waiting execute() can continue. For 3D guidance, it first makes
 * sure the stored guidance view setting holds the 3D value, writing it if needed, before
 * switching.
 */
package com.obsatro.navui.sigspeechappkit.extensions;

import com.obsatro.navui.appkit.AppContext$DefaultMap;
import com.obsatro.navui.systemport.SystemSettings;
import com.obsatro.navui.systemport.SystemSettingsConstants;

/*package*/ class MapModeSwitchExtension$MapModeSwitchRunnable implements Runnable {

    private final MapModeSwitchExtension$AsrMapMode mode;

    public MapModeSwitchExtension$MapModeSwitchRunnable(MapModeSwitchExtension extension,
            MapModeSwitchExtension$AsrMapMode mode) {
        this.extension = extension;
        // Reset so that an earlier call's outcome cannot be reported for this request.
        extension.result = false;
        this.mode = mode;
    }

    @Override
    public synchronized void run() {
        AppContext$DefaultMap defaultMap = extension.appContext.getDefaultMap();
        // Without a default map nothing is switched, and result stays false.
        if (defaultMap == null) {
            extension.ready.open();
            return;
        }

        switch (mode) {
        case GUIDANCE_3D:
            boolean success = false;
            try {
                String value = extension.appContext.getSystemPort().getSettings(
                        "com.obsatro.navui.settings").getString("com.obsatro.navui.setting.GuidanceView");
                // The setting is stored as the decimal string of the GUIDANCE_3D ordinal, so it is
                // compared in that form.
                success = value.equals(Integer.toString(SystemSettingsConstants.GuidanceViewMode.GUIDANCE_3D.ordinal()));
            } catch (SystemSettings.SettingNotFoundException ex) {
                // When the setting is missing, it gives up without switching and leaves result
                // false.
                extension.ready.open();
                return;
            }
            // Switch the guidance view setting to 3D if it is not set already
            if (!success) {
                // The value returned by putString decides whether the map is switched at all.
                success = extension.appContext.getSystemPort().getSettings("com.obsatro.navui.settings")
                        .putString("com.obsatro.navui.setting.GuidanceView",
                                Integer.toString(SystemSettingsConstants.GuidanceViewMode.GUIDANCE_3D.ordinal()));
            }
            if (success) {
                // True only if the map was not already in guidance mode; when it already was,
                // result stays false.
                extension.result = setGuidanceModeInternal(MapModeSwitchExtension$MapMode.GUIDANCE_MODE);
            }
            break;
        case OVERVIEW:
            extension.result = setGuidanceModeInternal(MapModeSwitchExtension$MapMode.OVERVIEW_MODE);
            break;
        }

        extension.ready.open();
    }

    /**
     * Derives the current mode from inOverviewMode and calls the matching setter only when it
     * differs from newMode; returns whether a setter was called. Example: when the map is in
     * overview and OVERVIEW_MODE is requested, it returns false.
     */
    private boolean setGuidanceModeInternal(MapModeSwitchExtension$MapMode newMode) {
        boolean changed = false;
        AppContext$DefaultMap defaultMap = extension.appContext.getDefaultMap();
        MapModeSwitchExtension$MapMode currentMode = (defaultMap.inOverviewMode() ? MapModeSwitchExtension$MapMode.OVERVIEW_MODE
                : MapModeSwitchExtension$MapMode.GUIDANCE_MODE);

        if (!currentMode.equals(newMode)) {
            switch (newMode) {
            case OVERVIEW_MODE:
                defaultMap.setOverviewMode();
                break;
            case GUIDANCE_MODE:
                defaultMap.setGuidanceMode();
                break;
            }
            changed = true;
        }
        return changed;
    }

    /*package*/ final MapModeSwitchExtension extension;
}
