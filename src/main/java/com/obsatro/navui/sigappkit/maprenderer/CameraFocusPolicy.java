/*
 * Points the map camera and sets its scale as route planning, guidance and arrival happen,
 * switching between overview camera modes (free, north-up on the current position, remaining
 * route) and guidance modes (direction-up in 2D or 3D). Route events come in through the inner
 * RouteStateListener, camera-mode changes through cameraModeListener, and guidance-view setting
 * changes through settingChangeListener. Nearly every camera action is gated on the current screen
 * opting in through useCameraFocusPolicy. The listeners and public calls share the overview
 * scales, the saved guidance scale and a set of flags for interactive mode, manual zoom, a pending
 * route start and the first camera-mode callback. initialize must run before any method that
 * reaches the tasks, and release undoes its registrations and releases both tasks.
 */
package com.obsatro.navui.sigappkit.maprenderer;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.rendererkit.MapCameraControl;
import com.obsatro.navui.rendererkit.RendererContext;
import com.obsatro.navui.sigappkit.SigAppScreen;
import com.obsatro.navui.systemport.SystemSettings;
import com.obsatro.navui.systemport.SystemSettingsConstants;
import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.taskkit.route.Route;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask;
import com.obsatro.navui.taskkit.route.RoutePlan;
import com.obsatro.navui.taskkit.route.RoutePlanningTask;
import com.obsatro.navui.util.BoundingBox;
import com.obsatro.navui.util.EventLog;
import com.obsatro.navui.util.EventType;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.util.SettingsUtils;
import com.obsatro.navui.appkit.AppContext$DefaultMap$ZoomLevel;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask$OnRouteStartedListener;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask$RouteArrivalListener;

public class CameraFocusPolicy {
    /**
     * Taken from the map renderer in the constructor; every mode and scale change in this class
     * goes through it.
     */
    final MapCameraControl cameraControl;
    /**
     * Supplied by initialize and null until then, so nothing that reads the tasks may run before
     * initialize.
     */
    RouteGuidanceTask routeGuidanceTask;
    private RoutePlanningTask routePlanningTask;

    /**
     * Scale for the no-route overview (departure point or current position). It starts as IGNORE,
     * is reset to IGNORE on planning start and on a new route, becomes HIGH on arrival and takes
     * the camera scale after a manual overview zoom.
     */
    int overviewScaleNoRoute;
    /**
     * Scale passed with REMAINING_ROUTE when an active route exists; unlike the no-route scale, it
     * is passed on even while it is IGNORE.
     */
    int overviewScaleWithRoute;
    /**
     * Guidance scale kept while autoMapZoom is NONE. It is captured when leaving guidance and
     * reapplied by applyGuidanceCameraMode, and set to IGNORE once auto zoom is switched on.
     */
    private int savedCameraScale;

    /**
     * Null until setAutoMapZoom is called; null never equals NONE, so guidance then uses zoom
     * level 0 and no guidance scale is saved.
     */
    private SystemSettingsConstants.AutoMapZoom autoMapZoom;

    final AppContext appContext;
    private final SystemSettings systemSettings;

    /**
     * Route from the previous onActiveRoute call, compared with the next one to detect a replan.
     */
    Route activeRoute;
    /**
     * Set only by a zoom made in overview mode; saveOverviewScales copies the camera scale only
     * while it is set, and a new active route clears it.
     */
    boolean manualZoomed;
    /**
     * True from a new active route until onRouteStarted or setGuidanceMode, so the automatic
     * switch to guidance happens at most once per route.
     */
    boolean awaitingRouteStart;
    boolean isReplanning;
    boolean interactiveMode;
    /**
     * Whether the policy wants overview. The camera-mode callback and planning start can set it,
     * setShouldApplyOverviewMode sets it only while auto map switch is on, and every
     * applyGuidanceCameraMode call clears it.
     */
    boolean shouldApplyOverviewMode;
    /**
     * True from construction until the first camera-mode callback that arrives while the screen
     * uses the policy. Until then onActiveRoute does not refocus, and that first callback
     * refocuses the overview itself if the mode is an overview mode.
     */
    boolean cameraModePending;

    /**
     * Route arrival, active route and route planning listener.
     */
    private final RouteStateListener routeStateListener = new RouteStateListener();

    /**
     * Mirrors the camera's actual mode into shouldApplyOverviewMode, so modes set outside this
     * class also decide what resume and pause restore.
     */
    private final MapCameraControl.CameraModeListener cameraModeListener = new MapCameraControl.CameraModeListener() {
        @Override
        public void onCameraModeChanged(MapCameraControl.CameraMode cameraMode) {
            if (Log.entryEnabled) {
                new StringBuilder("onCameraModeChanged(), cameraMode: ").append(cameraMode);
            }
            if (isCameraFocusPolicyUsedByScreen()) {
                shouldApplyOverviewMode = isOverviewMode(cameraMode);
                if (Log.debugEnabled) {
                    new StringBuilder("In 'overview' mode? ").append(shouldApplyOverviewMode);
                }

                if (cameraModePending) {
                    cameraModePending = false;

                    if (shouldApplyOverviewMode) {
                        focusCameraOnOverview();
                    }
                }
            }
        }
    };

    private final SystemSettings.OnSettingChangeListener settingChangeListener =
            new SystemSettings.OnSettingChangeListener() {
                @Override
                public void onSettingChanged(final SystemSettings set, final String key) {
                    // A change to the guidance view re-applies guidance immediately with the new
                    // 2D/3D choice, unless the camera is showing an overview.
                    if (key.equals("com.obsatro.navui.setting.GuidanceView") && !inOverviewMode()) {
                        applyGuidanceCameraMode(false);
                    }
                }
            };

    public CameraFocusPolicy(final AppContext appContext, final RendererContext.MapRenderer map, final SystemSettings systemSettings) {
        this.overviewScaleNoRoute = AppContext$DefaultMap$ZoomLevel.IGNORE.getValue();
        this.overviewScaleWithRoute = AppContext$DefaultMap$ZoomLevel.IGNORE.getValue();
        this.appContext = appContext;
        this.systemSettings = systemSettings;
        this.cameraControl = map.getMapCameraControl();
        // Holds off route-driven refocusing until the camera reports its first mode.
        this.cameraModePending = true;
    }

    /**
     * Restores the overview or guidance camera when the screen resumes.
     */
    public void onScreenResume() {
        // Resume restores whichever side shouldApplyOverviewMode records. An overview is refocused
        // only outside interactive mode, so a camera the user has panned stays where it is.
        if (isCameraFocusPolicyUsedByScreen()) {
            if (shouldApplyOverviewMode) {
                if (!interactiveMode) {
                    setOverviewMode();
                }
            } else {
                applyGuidanceMode(false);
            }
        }
    }

    /**
     * Saves the current camera scales when the screen pauses.
     */
    public void onScreenPause() {
        if (isCameraFocusPolicyUsedByScreen()) {
            if (shouldApplyOverviewMode) {
                saveOverviewScales();
            } else {
                // The guidance scale is kept only when auto zoom is off, because otherwise
                // applyGuidanceCameraMode ignores savedCameraScale.
                if (autoMapZoom == SystemSettingsConstants.AutoMapZoom.NONE) {
                    savedCameraScale = cameraControl.getCameraScale();
                }
            }
        }
    }

    public void onManualZoom() {
        if (isCameraFocusPolicyUsedByScreen()) {
            if (inOverviewMode()) {
                // Zooms in guidance mode are not recorded, so they never become overview scales.
                manualZoomed = true;
            }
        }
    }

    /**
     * Registers for guidance-view setting changes, active-route and arrival events on the supplied
     * guidance task, planning progress on a planning task it creates, and camera-mode changes. The
     * route-started listener is added later, per route, in onActiveRoute.
     */
    public void initialize(final RouteGuidanceTask guidanceTask) {
        systemSettings.registerOnSettingChangeListener(settingChangeListener, "com.obsatro.navui.setting.GuidanceView");
        this.routeGuidanceTask = guidanceTask;
        this.routeGuidanceTask.addActiveRouteListener(routeStateListener);
        this.routeGuidanceTask.addRouteArrivalListener(routeStateListener);
        this.routePlanningTask = appContext.getTaskKit().newTask(RoutePlanningTask.class);
        this.routePlanningTask.addRoutePlanningProgressListener(routeStateListener);
        this.cameraControl.addCameraModeListener(cameraModeListener);
    }

    /**
     * Release policy instance
     */
    public void release() {
        // Also releases the guidance task passed to initialize and the planning task created
        // there, so the caller must not go on using either one. It removes the route-started
        // listener even when none was added.
        this.cameraControl.removeCameraModeListener(cameraModeListener);
        this.routeGuidanceTask.removeActiveRouteListener(routeStateListener);
        this.routeGuidanceTask.removeRouteArrivalListener(routeStateListener);
        this.routeGuidanceTask.removeOnRouteStartedListener(routeStateListener);
        this.routeGuidanceTask.release();
        this.routePlanningTask.removeRoutePlanningProgressListener(routeStateListener);
        this.routePlanningTask.release();
        this.systemSettings.unregisterOnSettingChangeListener(settingChangeListener, "com.obsatro.navui.setting.GuidanceView");
    }

    /**
     * @param cameraMode Current map camera mode.
     * @return Boolean indicating if in 'Overview' mode
     */
    public static boolean isOverviewMode(final MapCameraControl.CameraMode cameraMode) {
        // The three overview modes; every other camera mode counts as guidance.
        return (cameraMode == MapCameraControl.CameraMode.FREE
                || cameraMode == MapCameraControl.CameraMode.CURRENT_POSITION_NORTH_UP
                || cameraMode == MapCameraControl.CameraMode.REMAINING_ROUTE);
    }

    /**
     * Enable interactive mode.
     */
    public void enableInteractiveMode() {
        if (isCameraFocusPolicyUsedByScreen()) {
            interactiveMode = true;

            // Stores any manually zoomed overview scale before the user starts moving the camera,
            // so a later refocus can bring that scale back.
            if (shouldApplyOverviewMode) {
                if (inOverviewMode()) {
                    saveOverviewScales();
                    if (EventLog.enabled) {
                        EventLog.logEvent(EventType.MAP_FOCUSED_ON_NONE);
                    }
                }
            }
        }
    }

    /**
     * Disable interactive mode and if in Overview mode apply proper focus.
     * @param forceOverview whether to refocus the camera on the overview.
     */
    public void disableInteractiveMode(final boolean forceOverview) {
        if (isCameraFocusPolicyUsedByScreen()) {
            interactiveMode = false;
            // The camera is refocused only when forceOverview is true; otherwise it keeps the view
            // the user left it in.
            if (shouldApplyOverviewMode && inOverviewMode()) {
                if (forceOverview) {
                    focusCameraOnOverview();
                }
            }
        }
    }

    /**
     * Apply Overview camera mode.
     */
    public void setOverviewMode() {
        // Captures the guidance scale only when switching out of guidance, so calling this again
        // while already in overview does not overwrite it.
        if (!inOverviewMode()) {
            if (autoMapZoom == SystemSettingsConstants.AutoMapZoom.NONE) {
                savedCameraScale = cameraControl.getCameraScale();
            }
        }
        focusCameraOnOverview();
    }

    /**
     * Does nothing when the camera is already in a guidance mode. The scales are saved from a
     * non-free overview mode only, and the mode is taken from the guidance-view setting.
     */
    private void applyGuidanceMode(boolean autoMapSwitch) {
        final MapCameraControl.CameraMode cameraMode = cameraControl.getCameraMode();

        if (isOverviewMode(cameraMode)) {
            if (cameraMode != MapCameraControl.CameraMode.FREE) {
                saveOverviewScales();
                if (Log.debugEnabled) {
                    new StringBuilder("setGuidanceMode(), mOverviewScaleNoRoute: ").append(overviewScaleNoRoute);
                }
            }
            applyGuidanceCameraMode(false);

            if (autoMapSwitch) {
                // Only setGuidanceMode passes true, clearing awaitingRouteStart so that a later
                // onRouteStarted makes no second automatic switch.
                awaitingRouteStart = false;
            }
        }
    }

    /**
     * Apply Guidance camera mode.
     */
    public void setGuidanceMode() {
        applyGuidanceMode(true);
    }

    /**
     * True if in Overview mode. Returns true if the camera is in free, current position north up
     * or remaining route mode, otherwise returns false.
     * @return boolean
     */
    public boolean inOverviewMode() {
        return isOverviewMode(cameraControl.getCameraMode());
    }

    /**
     * True if in Guidance mode, i.e. not in Overview mode.
     * @return boolean
     */
    public boolean inGuidanceMode() {
        return !inOverviewMode();
    }

    /**
     * Focuses the camera on the active route, the planned route, the departure point
     * or the current position.
     */
    final void focusCameraOnOverview() {
        if (isCameraFocusPolicyUsedByScreen()) {
            // Fetched before the branches and released at the end, whichever branch runs.
            final RoutePlan routePlan = routePlanningTask.getCurrentPlan();

            // Targets are tried in order of priority: active route, then the planned route's
            // bounding box, then the departure point, then the current position.
            if (routeGuidanceTask.getActiveRoute() != null) {
                if (Log.debugEnabled) {
                    new StringBuilder("Focusing on active Route. mOverviewScaleWithRoute is: ").append(overviewScaleWithRoute);
                }
                cameraControl.setCameraMode(MapCameraControl.CameraMode.REMAINING_ROUTE, overviewScaleWithRoute);
                if (EventLog.enabled) {
                    logZoomLevelEvent(overviewScaleWithRoute);
                }
                if (EventLog.enabled) {
                    EventLog.logEvent(EventType.MAP_FOCUSED_ON_ROUTE);
                }
            } else if (routePlan != null) {
                BoundingBox boundingBox = routePlan.getBoundingBox();
                // A plan without a bounding box leaves the camera unchanged.
                if (boundingBox != null) {
                    cameraControl.focusCameraOnBoundingBox(boundingBox, null);
                    if (EventLog.enabled) {
                        EventLog.logEvent(EventType.MAP_FOCUSED_ON_ROUTE);
                    }
                }
            } else {
                // The no-route scale replaces IGNORE with DEFAULT and keeps it in the field, so
                // later refocuses reuse DEFAULT until something resets the scale.
                if (overviewScaleNoRoute == AppContext$DefaultMap$ZoomLevel.IGNORE.getValue()) {
                    overviewScaleNoRoute = AppContext$DefaultMap$ZoomLevel.DEFAULT.getValue();
                }

                final Location2 departurePoint = routeGuidanceTask.getDeparturePoint();

                if (departurePoint != null) {
                    if (Log.debugEnabled) {
                        new StringBuilder("Focusing on departure point. mOverviewScaleNoRoute is: ").append(overviewScaleNoRoute);
                    }
                    cameraControl.focusCameraOnCoordinate(departurePoint.getCoordinate(), overviewScaleNoRoute, null);
                    // The departure point is released after its coordinate has been handed to the
                    // camera.
                    departurePoint.release();
                    if (EventLog.enabled) {
                        EventLog.logEvent(EventType.MAP_FOCUSED_ON_DEPARTURE_POINT);
                    }
                } else {
                    if (Log.debugEnabled) {
                        new StringBuilder("Focusing on current position. mOverviewScaleNoRoute is: ").append(overviewScaleNoRoute);
                    }
                    cameraControl.setCameraMode(MapCameraControl.CameraMode.CURRENT_POSITION_NORTH_UP, overviewScaleNoRoute);
                    if (EventLog.enabled) {
                        logZoomLevelEvent(overviewScaleNoRoute);
                    }
                    if (EventLog.enabled) {
                        EventLog.logEvent(EventType.MAP_FOCUSED_ON_CURRENT_LOCATION);
                    }
                }
            }

            if (routePlan != null) {
                routePlan.release();
            }
        }
    }

    /**
     * When automaticRoute is true the mode is 2D direction-up whatever the setting says. For
     * example, with the GUIDANCE_3D setting, false gives CURRENT_POSITION_DIRECTION_UP_3D and true
     * gives CURRENT_POSITION_DIRECTION_UP.
     */
    final void applyGuidanceCameraMode(boolean automaticRoute) {
        final MapCameraControl.CameraMode guidanceCameraMode;

        if (automaticRoute) {
            guidanceCameraMode = MapCameraControl.CameraMode.CURRENT_POSITION_DIRECTION_UP;
        } else {
            final SystemSettingsConstants.GuidanceViewMode guidanceViewMode = SettingsUtils.getListSetting(
                    systemSettings, "com.obsatro.navui.setting.GuidanceView", SystemSettingsConstants.GuidanceViewMode.class);

            switch (guidanceViewMode) {
                case GUIDANCE_3D:
                    guidanceCameraMode = MapCameraControl.CameraMode.CURRENT_POSITION_DIRECTION_UP_3D;
                    break;
                default:
                    guidanceCameraMode = MapCameraControl.CameraMode.CURRENT_POSITION_DIRECTION_UP;
                    break;
            }
        }

        // With auto zoom NONE the saved guidance scale is restored; with any other auto zoom
        // setting, or none set yet, the camera gets 0.
        final int zoomLevel = autoMapZoom == SystemSettingsConstants.AutoMapZoom.NONE ? savedCameraScale : 0;

        cameraControl.setCameraMode(guidanceCameraMode, zoomLevel);

        if (guidanceCameraMode == MapCameraControl.CameraMode.CURRENT_POSITION_DIRECTION_UP_3D) {
            if (EventLog.enabled) {
                EventLog.logEvent(EventType.MAP_SWITCHED_TO_GUIDANCEVIEW_3D);
            }
        } else if (guidanceCameraMode == MapCameraControl.CameraMode.CURRENT_POSITION_DIRECTION_UP) {
            if (EventLog.enabled) {
                EventLog.logEvent(EventType.MAP_SWITCHED_TO_GUIDANCEVIEW_2D);
            }
        }

        // Zoom level 0 is skipped here; any other value is passed to logZoomLevelEvent.
        if (EventLog.enabled && zoomLevel != 0) {
            logZoomLevelEvent(zoomLevel);
        }

        // Guidance is now in force, so resume and pause treat the policy as being in guidance.
        shouldApplyOverviewMode = false;
    }

    /**
     * Logs an event only for the MAX, HIGH and DEFAULT levels; any other value logs nothing.
     */
    private static void logZoomLevelEvent(final int zoomLevel) {
        EventType eventType = null;

        if (zoomLevel == AppContext$DefaultMap$ZoomLevel.MAX.getValue()) {
            eventType = EventType.ZOOM_LEVEL_MAX;
        } else if (zoomLevel == AppContext$DefaultMap$ZoomLevel.HIGH.getValue()) {
            eventType = EventType.ZOOM_LEVEL_HIGH;
        } else if (zoomLevel == AppContext$DefaultMap$ZoomLevel.DEFAULT.getValue()) {
            eventType = EventType.ZOOM_LEVEL_DEFAULT;
        }

        if (eventType != null && EventLog.enabled) {
            EventLog.logEvent(eventType);
        }
    }

    private void saveOverviewScales() {
        // Without a manual zoom the stored scales are left as they are, so route-driven resets to
        // IGNORE stay in effect.
        if (isCameraFocusPolicyUsedByScreen() && manualZoomed) {
            if (inOverviewMode()) {
                // The with-route and no-route scales both take the same current camera scale, and
                // only while the camera is in an overview mode.
                overviewScaleWithRoute = cameraControl.getCameraScale();
                overviewScaleNoRoute = cameraControl.getCameraScale();
            }

            if (Log.debugEnabled) {
                new StringBuilder("CameraMode: ").append(cameraControl.getCameraMode());
            }
            if (Log.debugEnabled) {
                new StringBuilder("mOverviewScaleWithRoute: ").append(overviewScaleWithRoute);
            }
            if (Log.debugEnabled) {
                new StringBuilder("mOverviewScaleNoRoute: ").append(overviewScaleNoRoute);
            }
        }
    }

    /**
     * Called to check if policy is used by currently visible screen.
     */
    public boolean isCameraFocusPolicyUsedByScreen() {
        // The current screen is cast to SigAppScreen; with no current screen this returns false
        // and the policy stays passive.
        SigAppScreen currentScreen = ((SigAppScreen) appContext.getSystemPort().getCurrentScreen());
        return currentScreen != null && currentScreen.useCameraFocusPolicy();
    }

    public void setShouldApplyOverviewMode(final boolean value) {
        // Ignored while auto map switch is off.
        if (isAutoMapSwitchEnabled()) {
            shouldApplyOverviewMode = value;
        }
    }

    final boolean isAutoMapSwitchEnabled() {
        boolean autoMapSwitchEnabled;
        try {
            // A missing setting counts as disabled.
            autoMapSwitchEnabled = systemSettings.getBoolean("com.obsatro.navui.setting.auto.map.switch");
        } catch (SystemSettings.SettingNotFoundException e) {
            autoMapSwitchEnabled = false;
        }
        return autoMapSwitchEnabled;
    }

    public void setAutoMapZoom(final SystemSettingsConstants.AutoMapZoom autoMapZoom) {
        this.autoMapZoom = autoMapZoom;
        // Once auto zoom is active, the remembered guidance scale is dropped by setting it to
        // IGNORE.
        if (this.autoMapZoom != SystemSettingsConstants.AutoMapZoom.NONE) {
            savedCameraScale = AppContext$DefaultMap$ZoomLevel.IGNORE.getValue();
        }
    }

    /**
     * A single instance receives planning, active-route, route-started and arrival callbacks, so
     * every one of them works on the enclosing policy's shared flags and scales.
     */
    private final class RouteStateListener implements RouteGuidanceTask.ActiveRouteListener,
            RouteGuidanceTask$OnRouteStartedListener,
            RouteGuidanceTask$RouteArrivalListener,
            RoutePlanningTask.RoutePlanningProgressListener {
        @Override
        public final void onRoutePlanningStarted(RoutePlan.Criteria.RouteType routeType, final boolean replan) {
            if (Log.entryEnabled) {
                new StringBuilder("onRoutePlanningStarted(), routeType: ").append(routeType).append(", isReplanning: ").append(replan);
            }

            if (isCameraFocusPolicyUsedByScreen()) {
                // During interactive mode planning changes nothing, so the user's camera and
                // scales are left alone.
                if (!interactiveMode) {
                    overviewScaleNoRoute = AppContext$DefaultMap$ZoomLevel.IGNORE.getValue();
                    overviewScaleWithRoute = AppContext$DefaultMap$ZoomLevel.IGNORE.getValue();

                    // A replan resets the scales but leaves the camera where it is; a new plan
                    // asks for overview when auto map switch is on and refocuses if an overview
                    // mode is showing.
                    if (!replan) {
                        if (isAutoMapSwitchEnabled()) {
                            shouldApplyOverviewMode = true;
                        }

                        if (inOverviewMode()) {
                            focusCameraOnOverview();
                        }
                    }
                }
            }
        }

        /**
         * Progress updates do not affect the camera.
         */
        @Override
        public final void onRoutePlanningProgress(RoutePlan routePlan, int progress, int totalDist) { }

        @Override
        public final void onActiveRoute(final Route route) {
            if (Log.entryEnabled) {
                new StringBuilder("onActiveRoute(), activeRoute: ").append(route);
            }

            // Counts as a replan only when both routes exist, the old one reports the new one as
            // its replan and no route start is pending. For example, a replan delivered before the
            // previous route started is treated as a fresh route.
            if (activeRoute != null && route != null) {
                isReplanning = activeRoute.isReplan(route) && !awaitingRouteStart;
            } else {
                isReplanning = false;
            }

            if (isCameraFocusPolicyUsedByScreen()) {
                if (route != null) {
                    overviewScaleNoRoute = AppContext$DefaultMap$ZoomLevel.IGNORE.getValue();
                    overviewScaleWithRoute = AppContext$DefaultMap$ZoomLevel.IGNORE.getValue();
                    manualZoomed = false;

                    // A replan, interactive mode or a pending first camera-mode callback keeps the
                    // current view; otherwise an overview moves to the new route.
                    if (!cameraModePending && inOverviewMode() && !interactiveMode && !isReplanning) {
                        focusCameraOnOverview();
                    }

                    // Added for each new route and removed in onRouteStarted, so onRouteStarted
                    // reacts only to routes that arrived here.
                    routeGuidanceTask.addOnRouteStartedListener(this);
                    awaitingRouteStart = true;
                } else {
                    // The route was cleared: the camera refocuses on the no-route overview, or
                    // switches from guidance to overview when auto map switch is on.
                    if (!cameraModePending && !interactiveMode) {
                        if (inOverviewMode()) {
                            focusCameraOnOverview();
                        } else if (isAutoMapSwitchEnabled()) {
                            setOverviewMode();
                        }
                    }
                }
            }

            // Stored even when the screen does not use the policy, so replan detection stays
            // accurate.
            activeRoute = route;
        }

        @Override
        public final void onRouteStarted() {
            if (isCameraFocusPolicyUsedByScreen()) {
                // The automatic switch to guidance happens only from overview, with auto map
                // switch on, for a pending non-replan route and outside interactive mode. The
                // pub/sub flag forces 2D direction-up.
                if (inOverviewMode() && isAutoMapSwitchEnabled() && awaitingRouteStart && !interactiveMode && !isReplanning) {
                    final boolean overviewEnabled = appContext.getTaskKit().getSystemAdaptation()
                                                              .getPubSubManager()
                                                              .getBoolean("com.obsatro.navui.pubsub.auto_map_switch_overview_for_guidance", false);
                    applyGuidanceCameraMode(overviewEnabled);
                }

                // The listener is removed only when the screen uses the policy, while
                // awaitingRouteStart below is cleared in every case.
                routeGuidanceTask.removeOnRouteStartedListener(this);
            }

            awaitingRouteStart = false;
        }

        @Override
        public final void onRouteArrival(final Route route) {
            if (Log.entryEnabled) {
                new StringBuilder("onRouteArrival(), activeRoute: ").append(route);
            }

            if (isCameraFocusPolicyUsedByScreen()) {
                // On arrival in guidance with auto map switch on, both overview scales become HIGH
                // and the camera switches to overview. Otherwise only the camera scale is set to
                // HIGH and the mode is kept.
                if (inGuidanceMode() && isAutoMapSwitchEnabled()) {
                    overviewScaleNoRoute = AppContext$DefaultMap$ZoomLevel.HIGH.getValue();
                    overviewScaleWithRoute = AppContext$DefaultMap$ZoomLevel.HIGH.getValue();
                    setOverviewMode();
                } else {
                    cameraControl.setCameraScale(AppContext$DefaultMap$ZoomLevel.HIGH.getValue());
                    if (EventLog.enabled) {
                        logZoomLevelEvent(AppContext$DefaultMap$ZoomLevel.HIGH.getValue());
                    }
                }
            }
        }
    }
}
