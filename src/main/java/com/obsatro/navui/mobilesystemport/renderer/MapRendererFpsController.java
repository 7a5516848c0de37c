/*
 * Keeps a map renderer's per-mode frame-rate caps in line with the power-saving setting. The
 * constructor registers a listener for the power-saving key on the navui settings and calls it
 * once, so the mode is known before any renderer exists. Each setting change and each
 * setMapRenderer call reapplies the caps. In ADVANCED mode every mode the code sets, the no-cap
 * modes included, gets 12; in any other mode the caps come from the FpsConfiguration and the
 * no-cap modes receive -1. release unregisters the listener.
 */
package com.obsatro.navui.mobilesystemport.renderer;

import com.google.common.base.Optional;
import com.obsatro.navui.rendererkit.MapRenderControl;
import com.obsatro.navui.rendererkit.RendererContext.MapRenderer;
import com.obsatro.navui.systemport.SystemContext;
import com.obsatro.navui.systemport.SystemSettings;
import com.obsatro.navui.systemport.SystemSettingsConstantsExtended$POWER_SAVING_MODE;
import com.obsatro.navui.util.SettingsUtils;

public class MapRendererFpsController {

	private final static SystemSettingsConstantsExtended$POWER_SAVING_MODE DEFAULT_POWER_SAVING_MODE = SystemSettingsConstantsExtended$POWER_SAVING_MODE.NONE;
    /**
     * Written by the setting listener and read by applyFpsCaps; holds NONE until the constructor's
     * first listener call.
     */
    SystemSettingsConstantsExtended$POWER_SAVING_MODE powerSavingMode = DEFAULT_POWER_SAVING_MODE;

	private final FpsConfiguration fpsConfiguration;
	private final SystemContext systemContext;
	/**
	 * Absent until setMapRenderer gets a non-null renderer; while absent, applyFpsCaps does
	 * nothing and the mode just waits in powerSavingMode.
	 */
	private Optional<MapRenderer> mapRenderer;

	public MapRendererFpsController(SystemContext context, FpsConfiguration fpsConfiguration) {
		this.fpsConfiguration = fpsConfiguration;
		mapRenderer = Optional.absent();
		systemContext = context;
		SystemSettings settings = systemContext.getSettings("com.obsatro.navui.settings");
		settings.registerOnSettingChangeListener(settingChangeListener, "com.obsatro.mobile.setting.POWER_SAVING_MODE");
		// settingChangeListener is already set here because Java runs field initializers before
		// the constructor body, despite its later position in the source.
		settingChangeListener.onSettingChanged(settings, "com.obsatro.mobile.setting.POWER_SAVING_MODE");
	}

	public void setMapRenderer(MapRenderer mapRenderer) {
		// Passing null makes the renderer absent again, so later setting changes apply nothing.
		this.mapRenderer = Optional.fromNullable(mapRenderer);
		// The new renderer gets the caps of the current mode at once.
		applyFpsCaps();
	}

	/**
	 * After release the caps no longer follow the setting, though setMapRenderer still applies the
	 * last recorded mode.
	 */
	public void release() {
        SystemSettings settings = systemContext.getSettings("com.obsatro.navui.settings");
        settings.unregisterOnSettingChangeListener(settingChangeListener, "com.obsatro.mobile.setting.POWER_SAVING_MODE");
	}

	final void applyFpsCaps() {
		if (mapRenderer.isPresent()) {
		    if (powerSavingMode == SystemSettingsConstantsExtended$POWER_SAVING_MODE.ADVANCED) {
                MapRenderControl control = mapRenderer.get().getMapRenderControl();
				control.setFPSCap(12, MapRenderControl.Mode.MAP_OVERVIEW);
                control.setFPSCap(12, MapRenderControl.Mode.MAP_GUIDANCE_2D);
                control.setFPSCap(12, MapRenderControl.Mode.MAP_GUIDANCE_3D);
                control.setFPSCap(12, MapRenderControl.Mode.PLANNING_ACTIVE_OVERVIEW);
                control.setFPSCap(12, MapRenderControl.Mode.PLANNING_ACTIVE_GUIDANCE_2D);
                control.setFPSCap(12, MapRenderControl.Mode.PLANNING_ACTIVE_GUIDANCE_3D);
                control.setFPSCap(12, MapRenderControl.Mode.SEARCHING_ACTIVE_MAP);
                control.setFPSCap(12, MapRenderControl.Mode.SEARCHING_BACKGROUND);
				// The no-cap modes get 12 too, so every listed mode receives the same value.
				setNoCapFps(12);
			} else {
				MapRenderControl control = mapRenderer.get().getMapRenderControl();
				control.setFPSCap(fpsConfiguration.getMaxMap(), MapRenderControl.Mode.MAP_OVERVIEW);
				control.setFPSCap(fpsConfiguration.getMax2DMap(), MapRenderControl.Mode.MAP_GUIDANCE_2D);
				control.setFPSCap(fpsConfiguration.getMax3DMap(), MapRenderControl.Mode.MAP_GUIDANCE_3D);
                control.setFPSCap(fpsConfiguration.getMaxPlanningOverview(), MapRenderControl.Mode.PLANNING_ACTIVE_OVERVIEW);
                control.setFPSCap(fpsConfiguration.getMaxPlanning2D(), MapRenderControl.Mode.PLANNING_ACTIVE_GUIDANCE_2D);
                control.setFPSCap(fpsConfiguration.getMaxPlanning3D(), MapRenderControl.Mode.PLANNING_ACTIVE_GUIDANCE_3D);
                control.setFPSCap(fpsConfiguration.getMaxSearchingActiveMap(), MapRenderControl.Mode.SEARCHING_ACTIVE_MAP);
                control.setFPSCap(fpsConfiguration.getMaxSearchingBackground(), MapRenderControl.Mode.SEARCHING_BACKGROUND);
				setNoCapFps(-1);
            }
        }
	}

    /**
     * Needs a present renderer; it is only called from applyFpsCaps inside the isPresent check.
     */
    private void setNoCapFps(int fps) {
        MapRenderControl control = mapRenderer.get().getMapRenderControl();
        control.setFPSCap(fps, MapRenderControl.Mode.MAP_NO_CAP);
        control.setFPSCap(fps, MapRenderControl.Mode.PLANNING_NO_CAP);
        control.setFPSCap(fps, MapRenderControl.Mode.SEARCHING_NO_CAP);
        control.setFPSCap(fps, MapRenderControl.Mode.SCREEN_NO_CAP);
        control.setFPSCap(fps, MapRenderControl.Mode.TRANSITION_NO_CAP);
        control.setFPSCap(fps, MapRenderControl.Mode.BACKGROUND_NO_CAP);
    }

    private SystemSettings.OnSettingChangeListener settingChangeListener = new SystemSettings.OnSettingChangeListener() {
        @Override
        public void onSettingChanged(final SystemSettings systemSettings, final String key) {
            // A null result falls back to NONE, so the configured caps rather than the fixed 12
            // are applied.
            powerSavingMode = SettingsUtils.getListSetting(systemSettings, key, SystemSettingsConstantsExtended$POWER_SAVING_MODE.class);
            if (powerSavingMode == null) {
                powerSavingMode = DEFAULT_POWER_SAVING_MODE;
            }
            applyFpsCaps();
        }
    };
}
