/*
 * Keeps map buildings and landmarks hidden while power saving is in basic or advanced mode.
 * initialize registers a listener on the power saving setting and applies the current mode once,
 * unless the building configuration feature flag is set. From then on the listener calls
 * setBuildingsLandmarksVisible on each change, and shutdown unregisters it. The listening flag
 * makes a repeated initialize or shutdown do nothing.
 */
package com.obsatro.navui.mobilepowersavingkit.map;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.rendererkit.MapVisualControl;


import com.obsatro.navui.systemport.SystemSettings;

import com.obsatro.navui.systemport.SystemSettingsConstantsExtended$POWER_SAVING_MODE;
import com.obsatro.navui.util.SettingsUtils;

/**
 * Dynamically controls the visual state of the map renderer based on power saving mode.
 */
public class RendererVisualStateController {

    private final AppContext appContext;
    private final SystemSettings settings;
    /**
     * True from a successful initialize until the next shutdown; guards against registering or
     * unregistering the listener twice.
     */
    private boolean listening = false;

    /**
     * Created once per controller, so the same instance is passed to both the register and the
     * unregister call.
     */
    private final SystemSettings.OnSettingChangeListener settingChangeListener = new RendererVisualStateController$1(this);

    /**
     * Constructor.
     * @param appContext Application context.
     */
    public RendererVisualStateController(final AppContext appContext) {
        this.appContext = appContext;
        // Single settings store read for both the feature flag and the power saving mode.
        settings = this.appContext.getSystemPort().getSettings("com.obsatro.navui.settings");
    }

    /**
     * Register a change listener that listens for power saving mode changes.
     * Starts controlling the renderer visual state.
     */
    public void initialize() {
        // When the feature flag reads true (false is passed as the fallback), the controller never
        // registers and never touches the renderer's building visibility.
        if (!listening && !settings.getBoolean("com.obsatro.navui.setting.feature.configure.buildings", false)) {
            listening = true;
            settings.registerOnSettingChangeListener(settingChangeListener, "com.obsatro.mobile.setting.POWER_SAVING_MODE");

            // Force update
            final SystemSettingsConstantsExtended$POWER_SAVING_MODE powerSavingMode = SettingsUtils.getListSetting(settings,
                    "com.obsatro.mobile.setting.POWER_SAVING_MODE", SystemSettingsConstantsExtended$POWER_SAVING_MODE.class);
            // The startup pass only hides: if power saving is off, nothing is changed here and the
            // renderer keeps the visibility it already had.
            if (!isPowerSavingOff(powerSavingMode)) {
                setBuildingsLandmarksVisible(false);
            }
        }
    }

    /**
     * Stops controlling the renderer visual state.
     */
    public void shutdown() {
        if (listening) {
            listening = false;
            settings.unregisterOnSettingChangeListener(settingChangeListener, "com.obsatro.mobile.setting.POWER_SAVING_MODE");
        }
    }

    /**
     * Writes the same flag into both the default visual state and the current visual state so they
     * agree; each state is read, its two details are set, and the state is written back.
     */
    final void setBuildingsLandmarksVisible(final boolean visible) {
        final MapVisualControl mapVisualControl = appContext.getDefaultMap().getMapRenderer().getMapVisualControl();
        final MapVisualControl.MapVisualState defaultVisualState = mapVisualControl.getDefaultVisualState();
        defaultVisualState.setDetailVisibility(MapVisualControl.MapVisualState.Detail.BUILDINGS, visible);
        defaultVisualState.setDetailVisibility(MapVisualControl.MapVisualState.Detail.LANDMARKS, visible);
        mapVisualControl.setDefaultVisualState(defaultVisualState);
        final MapVisualControl.MapVisualState visualState = mapVisualControl.getVisualState();
        visualState.setDetailVisibility(MapVisualControl.MapVisualState.Detail.BUILDINGS, visible);
        visualState.setDetailVisibility(MapVisualControl.MapVisualState.Detail.LANDMARKS, visible);
        mapVisualControl.setVisualState(visualState);
    }

    /**
     * Returns true unless basic or advanced power saving is active.
     */
    static boolean isPowerSavingOff(final SystemSettingsConstantsExtended$POWER_SAVING_MODE powerSavingMode) {
        // Any value other than BASIC and ADVANCED counts as off, including null, so it yields true
        // and the buildings are shown.
        return powerSavingMode != SystemSettingsConstantsExtended$POWER_SAVING_MODE.BASIC
                && powerSavingMode != SystemSettingsConstantsExtended$POWER_SAVING_MODE.ADVANCED;
    }
}
