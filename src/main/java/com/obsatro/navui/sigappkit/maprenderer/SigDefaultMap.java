/*
 * Connects the application's default map renderer to the settings store, the pubsub manager and
 * the route guidance and planning tasks. The constructor builds the first visual state from
 * settings and creates the renderer and its helpers. initialize() registers every listener,
 * replays the watched settings, creates the tasks, layers and markers, and only then sets
 * initialized; release() undoes those registrations. The listeners share initialized,
 * routePlanning and activeRoute with the public methods, and most public methods do nothing until
 * initialize() has run. Each route task and camera event picks the renderer's frame rate capping
 * modes again from routePlanning, overview mode and the guidance view setting.
 */
package com.obsatro.navui.sigappkit.maprenderer;

import android.content.Context;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.AppContext$DefaultMap;
import com.obsatro.navui.rendererkit.MapCameraControl;
import com.obsatro.navui.rendererkit.MapCameraControl.CameraMode;
import com.obsatro.navui.rendererkit.MapInputControl;
import com.obsatro.navui.rendererkit.MapRenderControl;
import com.obsatro.navui.rendererkit.MapThemeControl;
import com.obsatro.navui.rendererkit.MapVisualControl;
import com.obsatro.navui.rendererkit.MapVisualControl.MapVisualState;
import com.obsatro.navui.rendererkit.MapVisualControl.PositionAccuracy;
import com.obsatro.navui.rendererkit.RendererContext;
import com.obsatro.navui.rendererkit.RendererContext.MapRenderer;
import com.obsatro.navui.rendererkit.visual.CustomMapMarker;
import com.obsatro.navui.rendererkit.visual.MapLayer;
import com.obsatro.navui.sigappkit.SigAppScreen;
import com.obsatro.navui.sigappkit.SigBaseMapScreen;
import com.obsatro.navui.sigappkit.maprenderer.MapColorSchemeHandler$RouteColorType;
import com.obsatro.navui.systemport.SystemContext;
import com.obsatro.navui.systemport.SystemPubSubManager;
import com.obsatro.navui.systemport.SystemSettings;
import com.obsatro.navui.systemport.SystemSettings.OnSettingChangeListener;
import com.obsatro.navui.systemport.SystemSettingsConstants;
import com.obsatro.navui.systemport.SystemSettingsConstants.AutoMapZoom;
import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.taskkit.location.Wgs84CoordinateImpl;
import com.obsatro.navui.taskkit.route.Road;
import com.obsatro.navui.taskkit.route.Route;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask.ActiveRouteListener;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask$PositionStatusChangedListener;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask$PositionStatusChangedListener$PositionStatus;
import com.obsatro.navui.taskkit.route.RoutePlan;
import com.obsatro.navui.taskkit.route.RoutePlan.Criteria;
import com.obsatro.navui.taskkit.route.RoutePlanningTask;
import com.obsatro.navui.taskkit.route.RoutePlanningTask.RoutePlanningProgressListener;
import com.obsatro.navui.taskkit.route.RoutePlanningTask.RoutePlanningProposalListener;
import com.obsatro.navui.taskkit.route.RoutePlanningTask.RoutePlanningProposalListener.ProposalType;
import com.obsatro.navui.taskkit.route.RoutePlanningTask.RoutePlanningProposalListener.UpdateType;
import com.obsatro.navui.taskkit.route.Wgs84Coordinate;
import com.obsatro.navui.util.EventLog;
import com.obsatro.navui.util.EventType;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.util.SettingsUtils;

import java.util.EnumSet;
import com.obsatro.navui.rendererkit.visual.CustomMapMarker$Icon;

/**
 * Handles all map rendering related code for the application.
 */
public class SigDefaultMap implements AppContext$DefaultMap {

    /**
     * Created in the constructor from the renderer and settings. It decides between guidance and
     * overview presentation, receives the AutoMapZoom value from the setting listener, and answers
     * inOverviewMode() for the capping logic.
     */
    final CameraFocusPolicy cameraFocusPolicy;

    /**
     * Created in the constructor with a reference to this map. Every route color and route
     * visibility change made here goes through this handler.
     */
    final MapColorSchemeHandler colorSchemeHandler;

    /**
     * initialized becomes true as the last step of initialize() and false as the last step of
     * release(); it guards most public methods and the camera mode listener. routePlanning is true
     * from a planning start until a planning failure or a new active route, and selects the
     * PLANNING_ACTIVE modes.
     */
    boolean initialized, routePlanning;
    /**
     * Null until initialize() creates it through the task kit, which is why release() checks it
     * before removing listeners.
     */
    private RouteGuidanceTask guidanceTask;

    /**
     * Created in initialize(); setTrackVisibility() and release() use it without a null check, so
     * both need initialize() to have run.
     */
    private TrackHandler trackHandler;
    /**
     * Null until initialize(); it feeds the progress and proposal listeners below and is handed to
     * the color scheme handler.
     */
    private RoutePlanningTask planningTask;

    /**
     * Ignores progress reports and only reacts to the start of planning, to pick capping modes for
     * an active planning run.
     */
    private final RoutePlanningProgressListener planningProgressListener = new RoutePlanningProgressListener() {

        @Override
        public void onRoutePlanningProgress(RoutePlan plan, int percentageProgress, int totalProgress) {
        }

        @Override
        public void onRoutePlanningStarted(Criteria.RouteType routeType, boolean isReplanning) {
            if (Log.entryEnabled) {
                new StringBuilder("onRoutePlanningStarted(), routeType: ").append(routeType)
                        .append(", isReplanning: ").append(isReplanning);
            }
            // Set before the mode selection so that the planning branch below takes one of the
            // PLANNING_ACTIVE modes.
            routePlanning = true;
            // The guidance view setting is read on every event, so a change to it takes effect at
            // the next planning or camera event.
            SystemSettingsConstants.GuidanceViewMode guidanceViewMode = SettingsUtils.getListSetting(settings,
                    "com.obsatro.navui.setting.GuidanceView", SystemSettingsConstants.GuidanceViewMode.class);

            // equals is called on the constant, so a missing setting yields false and counts as 2D
            // instead of throwing.
            final boolean guidance3d = SystemSettingsConstants.GuidanceViewMode.GUIDANCE_3D.equals(guidanceViewMode);
            // Two separate modes are activated on each event: first a planning mode, then a map
            // mode. For example, planning started in overview activates PLANNING_ACTIVE_OVERVIEW
            // and then MAP_OVERVIEW.
            if (routePlanning) {
                if (inOverviewMode()) {
                    mapRenderer.getMapRenderControl().activateMapFpsCapping(
                            MapRenderControl.Mode.PLANNING_ACTIVE_OVERVIEW);
                } else {
                    if (guidance3d) {
                        mapRenderer.getMapRenderControl().activateMapFpsCapping(
                                MapRenderControl.Mode.PLANNING_ACTIVE_GUIDANCE_3D);
                    } else {
                        mapRenderer.getMapRenderControl().activateMapFpsCapping(
                                MapRenderControl.Mode.PLANNING_ACTIVE_GUIDANCE_2D);
                    }
                }
            } else {
                mapRenderer.getMapRenderControl().activateMapFpsCapping(MapRenderControl.Mode.PLANNING_NO_CAP);
            }
            // The map mode depends only on overview state and the 3D setting: overview gives
            // MAP_OVERVIEW, otherwise 3D gives MAP_GUIDANCE_3D and anything else MAP_GUIDANCE_2D.
            if (inOverviewMode()) {
                mapRenderer.getMapRenderControl().activateMapFpsCapping(MapRenderControl.Mode.MAP_OVERVIEW);
            } else {
                if (guidance3d) {
                    mapRenderer.getMapRenderControl().activateMapFpsCapping(MapRenderControl.Mode.MAP_GUIDANCE_3D);
                } else {
                    mapRenderer.getMapRenderControl().activateMapFpsCapping(MapRenderControl.Mode.MAP_GUIDANCE_2D);
                }
            }
        }
    };

    /**
     * Colors and shows alternative routes by how their travel time compares; plain route proposals
     * are only traced.
     */
    private final RoutePlanningProposalListener planningProposalListener = new RoutePlanningProposalListener() {

        @Override
        public void onRouteProposed(Route route, EnumSet<Road.RoadType> failedCriteria) {
            if (Log.entryEnabled) {
                new StringBuilder("onRouteProposed(), route: ").append(route).append(", failedCriteria: ")
                        .append(failedCriteria);
            }
        }

        @Override
        public void onAlternativeRouteProposed(Route route, ProposalType proposalType, int differenceInTime) {
            if (Log.entryEnabled) {
                new StringBuilder("onAlternativeRouteProposed(), route: ").append(route).append(", type: ")
                        .append(proposalType).append(", difference: ").append(differenceInTime);
            }
            // A null alternative is ignored and changes nothing on the map.
            if (route != null) {
                // The boxed time difference is checked for null before it is unboxed. A null or
                // negative value colors the route SLOWER1, zero or positive colors it FASTER; for
                // example 0 gives FASTER and -30 gives SLOWER1.
                if (route.getTimeDifference() != null && route.getTimeDifference() >= 0) {
                    colorSchemeHandler.setRouteColors(route, MapColorSchemeHandler$RouteColorType.FASTER);
                } else {
                    colorSchemeHandler.setRouteColors(route, MapColorSchemeHandler$RouteColorType.SLOWER1);
                }
                // Visibility is switched on after the colors are set, whatever the color type.
                colorSchemeHandler.setRouteVisibility(route, true);
            }
        }

        @Override
        public void onAlternativeRouteUpdate(Route route, UpdateType updateType) {
            if (Log.entryEnabled) {
                new StringBuilder("onAlternativeRouteUpdate(), route: ").append(route).append(", type: ")
                        .append(updateType);
            }
            // Only UPDATED events recolor the route; other update types leave it as it is. Here
            // the route is used directly, so an UPDATED event needs a non-null route.
            if (updateType == RoutePlanningProposalListener.UpdateType.UPDATED) {
                if (route.getTimeDifference() != null && route.getTimeDifference() >= 0) {
                    colorSchemeHandler.setRouteColors(route, MapColorSchemeHandler$RouteColorType.FASTER);
                } else {
                    colorSchemeHandler.setRouteColors(route, MapColorSchemeHandler$RouteColorType.SLOWER1);
                }
                colorSchemeHandler.setRouteVisibility(route, true);
            }
        }

        // On failure, planning ends, the capping modes are picked again and any destination pin is
        // removed from the common layer.
        @Override
        public void onRoutePlanningFailed(final int errorCode, final EnumSet<Road.RoadType> failedCriteria) {
            if (Log.entryEnabled) {
                new StringBuilder("onRoutePlanningFailed(), errorCode: ").append(errorCode)
                        .append(", failedCriteria: ").append(failedCriteria);
            }
            // Cleared first so that the planning branch below activates PLANNING_NO_CAP.
            routePlanning = false;
            SystemSettingsConstants.GuidanceViewMode guidanceViewMode = SettingsUtils.getListSetting(settings,
                    "com.obsatro.navui.setting.GuidanceView", SystemSettingsConstants.GuidanceViewMode.class);
            final boolean guidance3d = SystemSettingsConstants.GuidanceViewMode.GUIDANCE_3D.equals(guidanceViewMode);
            if (routePlanning) {
                if (inOverviewMode()) {
                    mapRenderer.getMapRenderControl().activateMapFpsCapping(
                            MapRenderControl.Mode.PLANNING_ACTIVE_OVERVIEW);
                } else {
                    if (guidance3d) {
                        mapRenderer.getMapRenderControl().activateMapFpsCapping(
                                MapRenderControl.Mode.PLANNING_ACTIVE_GUIDANCE_3D);
                    } else {
                        mapRenderer.getMapRenderControl().activateMapFpsCapping(
                                MapRenderControl.Mode.PLANNING_ACTIVE_GUIDANCE_2D);
                    }
                }
            } else {
                mapRenderer.getMapRenderControl().activateMapFpsCapping(MapRenderControl.Mode.PLANNING_NO_CAP);
            }
            if (inOverviewMode()) {
                mapRenderer.getMapRenderControl().activateMapFpsCapping(MapRenderControl.Mode.MAP_OVERVIEW);
            } else {
                if (guidance3d) {
                    mapRenderer.getMapRenderControl().activateMapFpsCapping(MapRenderControl.Mode.MAP_GUIDANCE_3D);
                } else {
                    mapRenderer.getMapRenderControl().activateMapFpsCapping(MapRenderControl.Mode.MAP_GUIDANCE_2D);
                }
            }
            // Removes the destination marker only if it is in the common layer.
            clearDestinationPin();
        }
    };

    /**
     * Receives the route that guidance now follows, records it for the camera listener and styles
     * it on the map.
     */
    private final ActiveRouteListener activeRouteListener = new ActiveRouteListener() {
        @Override
        public void onActiveRoute(Route activeRoute) {
            if (Log.entryEnabled) {
                new StringBuilder("onActiveRoute(), activeRoute: ").append(activeRoute);
            }
            // A new active route ends planning, so the capping selection below takes the
            // PLANNING_NO_CAP path.
            routePlanning = false;

            SystemSettingsConstants.GuidanceViewMode guidanceViewMode = SettingsUtils.getListSetting(settings,
                    "com.obsatro.navui.setting.GuidanceView", SystemSettingsConstants.GuidanceViewMode.class);
            final boolean guidance3d = SystemSettingsConstants.GuidanceViewMode.GUIDANCE_3D.equals(guidanceViewMode);
            if (routePlanning) {
                if (inOverviewMode()) {
                    mapRenderer.getMapRenderControl().activateMapFpsCapping(
                            MapRenderControl.Mode.PLANNING_ACTIVE_OVERVIEW);
                } else {
                    if (guidance3d) {
                        mapRenderer.getMapRenderControl().activateMapFpsCapping(
                                MapRenderControl.Mode.PLANNING_ACTIVE_GUIDANCE_3D);
                    } else {
                        mapRenderer.getMapRenderControl().activateMapFpsCapping(
                                MapRenderControl.Mode.PLANNING_ACTIVE_GUIDANCE_2D);
                    }
                }
            } else {
                mapRenderer.getMapRenderControl().activateMapFpsCapping(MapRenderControl.Mode.PLANNING_NO_CAP);
            }
            if (inOverviewMode()) {
                mapRenderer.getMapRenderControl().activateMapFpsCapping(MapRenderControl.Mode.MAP_OVERVIEW);
            } else {
                if (guidance3d) {
                    mapRenderer.getMapRenderControl().activateMapFpsCapping(MapRenderControl.Mode.MAP_GUIDANCE_3D);
                } else {
                    mapRenderer.getMapRenderControl().activateMapFpsCapping(MapRenderControl.Mode.MAP_GUIDANCE_2D);
                }
            }

            // Stored even when null, which clears the route the camera listener styles on later
            // camera changes.
            SigDefaultMap.this.activeRoute = activeRoute;
            // For a real route the departure and destination pins are removed and the route is
            // colored ACTIVE.
            if (activeRoute != null) {
                clearDeparturePin();
                clearDestinationPin();
                colorSchemeHandler.setRouteColors(activeRoute, MapColorSchemeHandler$RouteColorType.ACTIVE);
                // The route is shown only when ACTIVE_ROUTE is visible in the current visual
                // state; otherwise it gets its colors but its visibility is not switched on.
                if (mapRenderer.getMapVisualControl().getVisualState()
                        .getDetailVisibility(MapVisualState.Detail.ACTIVE_ROUTE)) {
                    colorSchemeHandler.setRouteVisibility(activeRoute, true);
                }
            }
        }
    };

    /**
     * Turns the guidance position status into the renderer's position accuracy and logs position
     * gain or loss.
     */
    private final RouteGuidanceTask$PositionStatusChangedListener positionStatusListener = new RouteGuidanceTask$PositionStatusChangedListener() {

        @Override
        public void onPositionStatusChanged(RouteGuidanceTask$PositionStatusChangedListener$PositionStatus positionStatus) {
            if (Log.entryEnabled) {
                new StringBuilder("onPositionStatusChanged(), status: ").append(positionStatus);
            }

            MapVisualControl mapVisualControl = mapRenderer.getMapVisualControl();

            // GPS and SIMULATED both count as a GPS position; every other status sets accuracy
            // NONE. Events are logged only when EventLog is enabled.
            switch (positionStatus) {
                case GPS:
                case SIMULATED:
                    mapVisualControl.setPositionAccuracy(PositionAccuracy.GPS);
                    if (EventLog.enabled) {
                        EventLog.logEvent(EventType.POSITION_AVAILABLE);
                    }
                    break;
                default:
                    mapVisualControl.setPositionAccuracy(PositionAccuracy.NONE);
                    if (EventLog.enabled) {
                        EventLog.logEvent(EventType.POSITION_LOST);
                    }
                    break;
            }
        }
    };

    /**
     * Created in initialize() and placed in pushPinLayer by showPushPin(); clearPushPin() removes
     * and releases it.
     */
    private CustomMapMarker pushPin;

    /**
     * Lives in commonLayer, placed by dropDeparturePin() and compared by identity in
     * isDeparturePin().
     */
    private CustomMapMarker departureMarker;
    /**
     * Uses the same PUSH_PIN icon as the pushpin but lives in commonLayer.
     */
    private CustomMapMarker destinationMarker;
    /**
     * Last route reported by onActiveRoute, or null; read by the camera mode listener.
     */
    Route activeRoute;
    /**
     * Source of the system port, task kit, view kit and renderer kit used in the constructor and
     * initialize().
     */
    final AppContext appContext;

    /**
     * Created in the constructor under the name "DEFAULT" and registered with the system port by
     * attachToSystemContext().
     */
    final MapRenderer mapRenderer;
    /**
     * The "com.obsatro.navui.settings" store; all listener reads and registrations below go to
     * this store.
     */
    final SystemSettings settings;

    /**
     * Supplies the map_has_buildings flag that, with the buildings feature setting, decides the
     * public buildings toggle.
     */
    final SystemPubSubManager pubSubManager;

    /**
     * Both created in initialize() with false as second argument; release() calls finish() on them
     * without a null check, so release expects initialize() to have run.
     */
    private MapLayer commonLayer, pushPinLayer;
    /**
     * Created in the constructor with the renderer's visual control; initialize() and release()
     * are forwarded to it.
     */
    private final SafetyLocationSettingsHandler safetyLocationSettingsHandler;

    /**
     * Created in the constructor with both the private and the public settings store; it also
     * follows screen resume and pause.
     */
    private final CustomPoiSettingsHandler customPoiSettingsHandler;

    /**
     * Dispatches on the changed key. initialize() calls it once per watched key so the current
     * values are applied before any change arrives.
     */
    private final OnSettingChangeListener settingChangeListener = new OnSettingChangeListener() {
        @Override
        public void onSettingChanged(SystemSettings source, String key) {
            // key.equals is called on the key, so a null key would throw here.
            if (key.equals("com.obsatro.navui.setting.AutoMapZoom")) {
                AutoMapZoom autoMapZoomSetting = SettingsUtils.getListSetting(settings,
                        "com.obsatro.navui.setting.AutoMapZoom", AutoMapZoom.class);
                // A missing or unreadable AutoMapZoom value falls back to BASED_ON_ROAD_TYPE.
                if (autoMapZoomSetting == null) {
                    autoMapZoomSetting = AutoMapZoom.BASED_ON_ROAD_TYPE;
                    if (Log.warningEnabled) {
                        new StringBuilder("Setting NAVUI_AUTO_MAP_ZOOM_KEY not found, using default: ")
                                .append(autoMapZoomSetting);
                    }
                }

                // The focus policy learns the zoom choice before the camera modifier is set.
                cameraFocusPolicy.setAutoMapZoom(autoMapZoomSetting);

                MapCameraControl.DirectionUpModifier directionUpModifier;
                // NONE maps to NONE, BASED_ON_ROAD_TYPE to SCALE_WITH_SPEED and TO_NEXT_TURN to
                // SCALE_TO_NEXT_INSTRUCTION; any other constant throws out of the listener,
                // including during initialize().
                switch (autoMapZoomSetting) {
                    case NONE:
                        directionUpModifier = MapCameraControl.DirectionUpModifier.NONE;
                        break;
                    case BASED_ON_ROAD_TYPE:
                        directionUpModifier = MapCameraControl.DirectionUpModifier.SCALE_WITH_SPEED;
                        break;
                    case TO_NEXT_TURN:
                        directionUpModifier = MapCameraControl.DirectionUpModifier.SCALE_TO_NEXT_INSTRUCTION;
                        break;
                    default:
                        throw new RuntimeException("Unknown AutoMapZoom: " + autoMapZoomSetting);
                }
                mapRenderer.getMapCameraControl().setCameraModeDirectionUpModifier(directionUpModifier);
            } else if ("com.obsatro.navui.setting.DebugMapRendererLogging".equals(key)) {
                // The value is read from the store that raised the event, defaulting to off.
                mapRenderer.getMapRenderControl().enableMapRendererLogging(
                        source.getBoolean("com.obsatro.navui.setting.DebugMapRendererLogging", false));
            } else if ("com.obsatro.navui.setting.Alg".equals(key)) {
                // Junction views default to shown and are changed in both the default and the
                // current visual state.
                boolean showJunctionViews = settings.getBoolean("com.obsatro.navui.setting.Alg", true);
                updateAllVisualStates(MapVisualState.Detail.JUNCTIONS_VIEW, showJunctionViews);
            } else if ("com.obsatro.navui.setting.ShowTerrainOnMap".equals(key)) {
                // Terrain is shown when the user setting (default true) or the force flag (default
                // false) is set; for example user false and force true still shows terrain.
                boolean showTerrain = settings.getBoolean("com.obsatro.navui.setting.ShowTerrainOnMap", true)
                        || settings.getBoolean("com.obsatro.navui.feature.force.show.terrain.on.map", false);
                updateAllVisualStates(MapVisualState.Detail.TERRAIN, showTerrain);
            } else if ("com.obsatro.navui.feature.force.show.terrain.on.map".equals(key)) {
                // Same formula as the user setting branch, so a change to either key recomputes
                // terrain from both.
                boolean showTerrain = settings.getBoolean("com.obsatro.navui.setting.ShowTerrainOnMap", true)
                        || settings.getBoolean("com.obsatro.navui.feature.force.show.terrain.on.map", false);
                updateAllVisualStates(MapVisualState.Detail.TERRAIN, showTerrain);
            } else if ("com.obsatro.navui.setting.show.roadshields.on.map".equals(key)) {
                // Road shields default to shown when the setting is absent.
                boolean showRoadShields = settings.getBoolean("com.obsatro.navui.setting.show.roadshields.on.map", true);
                updateAllVisualStates(MapVisualState.Detail.ROAD_SHIELDS, showRoadShields);
            } else if ("com.obsatro.navui.setting.BuildingsIn3DView".equals(key)
                    || "com.obsatro.navui.setting.feature.configure.buildings".equals(key)) {
                // Both buildings keys share one handler because the public toggle and the
                // buildings detail depend on both settings.
                final boolean isFeatureConfigureBuildingsEnabled = settings.getBoolean(
                        "com.obsatro.navui.setting.feature.configure.buildings", false);

                // Whether the loaded map has building data, defaulting to false.
                final boolean mapHasBuildingsInfo = pubSubManager.getBoolean(
                        "com.obsatro.navui.pubsub.map_has_buildings", false);
                final SystemSettings publicSettings = appContext.getSystemPort().getSettings(
                        "com.obsatro.navui.public.settings");
                // The public toggle is true only when the feature setting and the map data flag
                // are both true; for example feature on with no building data publishes false.
                publicSettings.putBoolean("com.obsatro.navui.setting.show.buildings.3d.view.toggle",
                        isFeatureConfigureBuildingsEnabled && mapHasBuildingsInfo);
                // With the feature off, the BUILDINGS detail is left as it is; with it on, it
                // follows BuildingsIn3DView even when the map has no building data.
                if (isFeatureConfigureBuildingsEnabled) {
                    final boolean showBuildings3DView = settings.getBoolean("com.obsatro.navui.setting.BuildingsIn3DView",
                            false);
                    updateAllVisualStates(MapVisualState.Detail.BUILDINGS, showBuildings3DView);
                }
            }
        }

    };

    /**
     * Repeats the buildings handling when the map_has_buildings value changes, so the public
     * toggle follows the loaded map.
     */
    private final SystemPubSubManager.OnValueChangeListener pubSubValueListener = new SystemPubSubManager.OnValueChangeListener() {
        @Override
        public void onValueChanged(SystemPubSubManager source, String key) {
            if (key.equals("com.obsatro.navui.pubsub.map_has_buildings")) {
                final boolean isFeatureConfigureBuildingsEnabled = settings.getBoolean(
                        "com.obsatro.navui.setting.feature.configure.buildings", false);
                final boolean mapHasBuildingsInfo = pubSubManager.getBoolean(
                        "com.obsatro.navui.pubsub.map_has_buildings", false);
                final SystemSettings publicSettings = appContext.getSystemPort().getSettings(
                        "com.obsatro.navui.public.settings");
                publicSettings.putBoolean("com.obsatro.navui.setting.show.buildings.3d.view.toggle",
                        isFeatureConfigureBuildingsEnabled && mapHasBuildingsInfo);

                if (isFeatureConfigureBuildingsEnabled) {
                    final boolean showBuildings3DView = settings.getBoolean("com.obsatro.navui.setting.BuildingsIn3DView",
                            false);
                    updateAllVisualStates(MapVisualState.Detail.BUILDINGS, showBuildings3DView);
                }
            }
        }
    };

    /**
     * Reacts to camera mode changes once the map is initialized: restyles the active route and
     * picks the capping modes again.
     */
    private final MapCameraControl.CameraModeListener cameraModeListener = new MapCameraControl.CameraModeListener() {

        @Override
        public void onCameraModeChanged(CameraMode cameraMode) {
            if (Log.entryEnabled) {
                new StringBuilder("onCameraModeChanged(), cameraMode: ").append(cameraMode);
            }
            // The listener is added before initialized is set and may still be called after
            // release(), so this guard ignores those events.
            if (initialized) {
                // Overview modes show the active route if ACTIVE_ROUTE is visible; other modes
                // give it the PLAIN route style.
                if (CameraFocusPolicy.isOverviewMode(cameraMode)) {
                    if (activeRoute != null) {
                        if (mapRenderer.getMapVisualControl().getVisualState()
                                .getDetailVisibility(MapVisualState.Detail.ACTIVE_ROUTE)) {
                            colorSchemeHandler.setRouteVisibility(activeRoute, true);
                        }
                    }
                } else {
                    if (activeRoute != null) {
                        mapRenderer.getMapThemeControl().setRouteStyle(activeRoute, MapThemeControl.RouteStyle.PLAIN);
                    }
                }
                SystemSettingsConstants.GuidanceViewMode guidanceViewMode = SettingsUtils.getListSetting(settings,
                        "com.obsatro.navui.setting.GuidanceView", SystemSettingsConstants.GuidanceViewMode.class);

                final boolean guidance3d = SystemSettingsConstants.GuidanceViewMode.GUIDANCE_3D.equals(guidanceViewMode);
                // Unlike the task listeners, routePlanning may still be true here, so a camera
                // change during planning activates a PLANNING_ACTIVE mode.
                if (routePlanning) {
                    if (inOverviewMode()) {
                        mapRenderer.getMapRenderControl().activateMapFpsCapping(
                                MapRenderControl.Mode.PLANNING_ACTIVE_OVERVIEW);
                    } else {
                        if (guidance3d) {
                            mapRenderer.getMapRenderControl().activateMapFpsCapping(
                                    MapRenderControl.Mode.PLANNING_ACTIVE_GUIDANCE_3D);
                        } else {
                            mapRenderer.getMapRenderControl().activateMapFpsCapping(
                                    MapRenderControl.Mode.PLANNING_ACTIVE_GUIDANCE_2D);
                        }
                    }
                } else {
                    mapRenderer.getMapRenderControl().activateMapFpsCapping(MapRenderControl.Mode.PLANNING_NO_CAP);
                }
                if (inOverviewMode()) {
                    mapRenderer.getMapRenderControl().activateMapFpsCapping(MapRenderControl.Mode.MAP_OVERVIEW);
                } else {
                    if (guidance3d) {
                        mapRenderer.getMapRenderControl().activateMapFpsCapping(MapRenderControl.Mode.MAP_GUIDANCE_3D);
                    } else {
                        mapRenderer.getMapRenderControl().activateMapFpsCapping(MapRenderControl.Mode.MAP_GUIDANCE_2D);
                    }
                }
            }
        }
    };

    /**
     * Creates the default map and its map renderer with the initial visual state taken from the settings.
     *
     * @param appContext The application context, link to the outside world and access to system related functions.
     */
    public SigDefaultMap(AppContext appContext) {
        // Reads the settings once to build the first visual state, creates the renderer from it,
        // then the helpers that need the renderer.
        if (Log.entryEnabled) {
            new StringBuilder("SigDefaultMap(), appContext: ").append(appContext);
        }
        this.appContext = appContext;
        final SystemContext systemContext = this.appContext.getSystemPort();
        // The renderer kit is looked up by name and cast; a kit of another type would throw
        // ClassCastException here.
        final RendererContext rendererContext = (RendererContext) this.appContext.getKit("RendererKit");
        // Private settings store, separate from the public store read further below.
        settings = systemContext.getSettings("com.obsatro.navui.settings");

        pubSubManager = systemContext.getPubSubManager();

        // Same keys and defaults as the setting listener, except that BuildingsIn3DView defaults
        // to true here.
        boolean showJunctionViews = settings.getBoolean("com.obsatro.navui.setting.Alg", true);
        boolean showTerrainOnMap = settings.getBoolean("com.obsatro.navui.setting.ShowTerrainOnMap", true)
                || settings.getBoolean("com.obsatro.navui.feature.force.show.terrain.on.map", false);
        boolean showRoadShieldsOnMap = settings.getBoolean("com.obsatro.navui.setting.show.roadshields.on.map", true);
        boolean featureConfigureBuildings = settings.getBoolean("com.obsatro.navui.setting.feature.configure.buildings",
                false);
        boolean buildingsIn3DView = settings.getBoolean("com.obsatro.navui.setting.BuildingsIn3DView", true);

        // A fresh visual state is filled in completely before the renderer is created from it.
        MapVisualState mapVisualState = rendererContext.newVisualState();
        mapVisualState.setDetailVisibility(MapVisualState.Detail.ACTIVE_ROUTE, true);
        mapVisualState.setDetailVisibility(MapVisualState.Detail.ALTERNATIVE_ROUTE, true);
        // Without the buildings feature, BUILDINGS keeps whatever newVisualState() set.
        if (featureConfigureBuildings) {
            mapVisualState.setDetailVisibility(MapVisualState.Detail.BUILDINGS, buildingsIn3DView);
        }
        mapVisualState.setDetailVisibility(MapVisualState.Detail.CURRENT_POSITION, true);
        // Only the departure icon starts hidden; four details come from settings and the rest
        // start shown.
        mapVisualState.setDetailVisibility(MapVisualState.Detail.DEPARTURE_ICON, false);
        mapVisualState.setDetailVisibility(MapVisualState.Detail.DESTINATION_ICON, true);
        mapVisualState.setDetailVisibility(MapVisualState.Detail.FAVORITES, true);
        mapVisualState.setDetailVisibility(MapVisualState.Detail.HOME, true);
        mapVisualState.setDetailVisibility(MapVisualState.Detail.JUNCTIONS_VIEW, showJunctionViews);
        mapVisualState.setDetailVisibility(MapVisualState.Detail.MARKED_LOCATIONS, true);
        mapVisualState.setDetailVisibility(MapVisualState.Detail.NODE_AND_CITY_NAMES, true);
        mapVisualState.setDetailVisibility(MapVisualState.Detail.ROAD_SHIELDS, showRoadShieldsOnMap);
        mapVisualState.setDetailVisibility(MapVisualState.Detail.SAFETY_LOCATIONS, true);
        mapVisualState.setDetailVisibility(MapVisualState.Detail.STREET_NAMES, true);
        mapVisualState.setDetailVisibility(MapVisualState.Detail.TERRAIN, showTerrainOnMap);
        mapVisualState.setDetailVisibility(MapVisualState.Detail.WORK, true);
        mapVisualState.setDetailVisibility(MapVisualState.Detail.WAY_POINTS, true);

        // The renderer gets the finished visual state; the helpers below need this renderer to
        // exist.
        mapRenderer = rendererContext.newMapRenderer("DEFAULT", mapVisualState);

        // The handler receives this map before cameraFocusPolicy and the settings handlers below
        // are assigned, so its constructor must not rely on them.
        colorSchemeHandler = new MapColorSchemeHandler(this.appContext, settings, this);
        cameraFocusPolicy = new CameraFocusPolicy(this.appContext, mapRenderer, settings);

        final MapVisualControl mapVisualControl = mapRenderer.getMapVisualControl();

        // Works on the renderer's visual control created just above.
        safetyLocationSettingsHandler = new SafetyLocationSettingsHandler(settings, mapVisualControl);

        // Public store, the same one the buildings handlers write the toggle into.
        final SystemSettings publicSettings = systemContext.getSettings("com.obsatro.navui.public.settings");
        customPoiSettingsHandler = new CustomPoiSettingsHandler(this.appContext, settings, publicSettings, mapVisualControl);
    }

    /**
     * Attaches the map renderer of this map to the system context of the application.
     */
    @Override
    public void attachToSystemContext() {
        // Also called from initialize(); each call sets this map's renderer on the system port
        // again.
        this.appContext.getSystemPort().setMapRenderer(mapRenderer);
    }

    /**
     * Initializes the default map.
     * <p>
     * Registers the setting, pubsub, task and camera listeners and creates the map layers and markers.
     * 
     * @param context The context that can be used for loading resources.
     */
    public void initialize(Context context) {
        // Touch input for the view kit comes from the renderer; release() sets it back to null.
        MapInputControl.TouchEventListener touchEventListener = mapRenderer.getMapInputControl().getTouchEventListener();
        appContext.getViewKit().setTouchEventListener(touchEventListener);

        attachToSystemContext();

        // The keys registered here must match the branches of settingChangeListener and the
        // unregistrations in release().
        settings.registerOnSettingChangeListener(settingChangeListener, "com.obsatro.navui.setting.AutoMapZoom");
        settings.registerOnSettingChangeListener(settingChangeListener,
                "com.obsatro.navui.setting.DebugMapRendererLogging");
        settings.registerOnSettingChangeListener(settingChangeListener, "com.obsatro.navui.setting.Alg");
        settings.registerOnSettingChangeListener(settingChangeListener, "com.obsatro.navui.setting.ShowTerrainOnMap");
        settings.registerOnSettingChangeListener(settingChangeListener,
                "com.obsatro.navui.feature.force.show.terrain.on.map");
        settings.registerOnSettingChangeListener(settingChangeListener, "com.obsatro.navui.setting.show.roadshields.on.map");
        settings.registerOnSettingChangeListener(settingChangeListener, "com.obsatro.navui.setting.feature.configure.buildings");
        settings.registerOnSettingChangeListener(settingChangeListener, "com.obsatro.navui.setting.BuildingsIn3DView");

        // Replaying every key applies the stored values now; an unknown AutoMapZoom constant would
        // throw out of initialize() here.
        settingChangeListener.onSettingChanged(settings, "com.obsatro.navui.setting.AutoMapZoom");
        settingChangeListener.onSettingChanged(settings, "com.obsatro.navui.setting.DebugMapRendererLogging");
        settingChangeListener.onSettingChanged(settings, "com.obsatro.navui.setting.Alg");
        settingChangeListener.onSettingChanged(settings, "com.obsatro.navui.setting.ShowTerrainOnMap");
        settingChangeListener.onSettingChanged(settings, "com.obsatro.navui.feature.force.show.terrain.on.map");
        settingChangeListener.onSettingChanged(settings, "com.obsatro.navui.setting.show.roadshields.on.map");
        settingChangeListener.onSettingChanged(settings, "com.obsatro.navui.setting.feature.configure.buildings");
        settingChangeListener.onSettingChanged(settings, "com.obsatro.navui.setting.BuildingsIn3DView");

        mapRenderer.getMapRenderControl().enableMapRendererLogging(
                settings.getBoolean("com.obsatro.navui.setting.DebugMapRendererLogging", false));
        // Only the buildings flag is watched on the pubsub manager.
        pubSubManager.registerOnValueChangeListener(pubSubValueListener, "com.obsatro.navui.pubsub.map_has_buildings");

        // Both tasks come from the task kit and receive their listeners before the helpers that
        // need them are initialized.
        guidanceTask = appContext.getTaskKit().newTask(RouteGuidanceTask.class);
        guidanceTask.addActiveRouteListener(activeRouteListener);
        guidanceTask.addPositionStatusChangedListener(positionStatusListener);

        planningTask = appContext.getTaskKit().newTask(RoutePlanningTask.class);
        planningTask.addRoutePlanningProgressListener(planningProgressListener);
        planningTask.addRoutePlanningProposalListener(planningProposalListener);

        // The focus policy needs the guidance task, and the color handler needs both tasks and the
        // resource context.
        cameraFocusPolicy.initialize(guidanceTask);

        colorSchemeHandler.initialize(context, guidanceTask, planningTask);

        safetyLocationSettingsHandler.initialize();
        customPoiSettingsHandler.initialize();

        final MapVisualControl mapVisualControl = mapRenderer.getMapVisualControl();
        // Layers and markers are created after the task listeners are added; departure uses the
        // SELECTED_STARTPOINT icon, pushpin and destination use PUSH_PIN.
        commonLayer = mapVisualControl.newMapLayer("COMMON", false);
        pushPinLayer = mapVisualControl.newMapLayer("PUSHPIN", false);
        pushPin = mapVisualControl.newCustomMapMarker(CustomMapMarker$Icon.PUSH_PIN);
        departureMarker = mapVisualControl.newCustomMapMarker(CustomMapMarker$Icon.SELECTED_STARTPOINT);
        destinationMarker = mapVisualControl.newCustomMapMarker(CustomMapMarker$Icon.PUSH_PIN);

        // Needs the guidance task created above.
        trackHandler = new TrackHandler(appContext, guidanceTask);

        final MapCameraControl mapCameraControl = mapRenderer.getMapCameraControl();
        // Hands the set of modes CURRENT_POSITION_NORTH_UP and REMAINING_ROUTE to the camera
        // control's automatic switch to free mode.
        mapCameraControl.autoSwitchToFreeCameraMode(EnumSet.of(CameraMode.CURRENT_POSITION_NORTH_UP, CameraMode.REMAINING_ROUTE));
        mapCameraControl.addCameraModeListener(cameraModeListener);

        // Set last, so guarded methods and the camera listener stay inactive until every layer,
        // marker and task exists.
        initialized = true;
    }

    /**
     * Release all allocated resources from the system context, must be called when this
     * instance is discarded.
     */
    public void release() {
        // Mirrors every registration made in initialize(), key by key.
        settings.unregisterOnSettingChangeListener(settingChangeListener, "com.obsatro.navui.setting.AutoMapZoom");
        settings.unregisterOnSettingChangeListener(settingChangeListener,
                "com.obsatro.navui.setting.DebugMapRendererLogging");
        settings.unregisterOnSettingChangeListener(settingChangeListener, "com.obsatro.navui.setting.Alg");
        settings.unregisterOnSettingChangeListener(settingChangeListener,
                "com.obsatro.navui.setting.ShowTerrainOnMap");
        settings.unregisterOnSettingChangeListener(settingChangeListener,
                "com.obsatro.navui.feature.force.show.terrain.on.map");
        settings.unregisterOnSettingChangeListener(settingChangeListener,
                "com.obsatro.navui.setting.show.roadshields.on.map");
        settings.unregisterOnSettingChangeListener(settingChangeListener,
                "com.obsatro.navui.setting.feature.configure.buildings");
        settings.unregisterOnSettingChangeListener(settingChangeListener, "com.obsatro.navui.setting.BuildingsIn3DView");
        pubSubManager.unregisterOnValueChangeListener(pubSubValueListener, "com.obsatro.navui.pubsub.map_has_buildings");
        // The tasks are null if initialize() never ran; their listeners are removed before each
        // task is released.
        if (guidanceTask != null) {
            guidanceTask.removeActiveRouteListener(activeRouteListener);
            guidanceTask.removePositionStatusChangedListener(positionStatusListener);
            guidanceTask.release();
        }
        if (planningTask != null) {
            planningTask.removeRoutePlanningProgressListener(planningProgressListener);
            planningTask.removeRoutePlanningProposalListener(planningProposalListener);
            planningTask.release();
        }

        mapRenderer.getMapCameraControl().removeCameraModeListener(cameraModeListener);

        // Layers, handlers and the track handler are used without null checks, so release()
        // expects a completed initialize().
        commonLayer.finish();
        pushPinLayer.finish();
        safetyLocationSettingsHandler.release();
        customPoiSettingsHandler.release();
        colorSchemeHandler.release();
        // Removes the touch listener handed to the view kit in initialize().
        appContext.getViewKit().setTouchEventListener(null);
        cameraFocusPolicy.release();
        trackHandler.release();
        // Cleared last, so guarded methods and the camera listener become no-ops afterwards.
        initialized = false;
    }

    /**
     * Returns the map renderer of the default map.
     * 
     * @return The map renderer.
     */
    @Override
    public MapRenderer getMapRenderer() {
        return mapRenderer;
    }

    /**
     * Applies the override colors to the map.
     * 
     * @param context The context that can be used for loading resources.
     */
    public void applyMapOverrideColors(Context context) {
        // Forwards to the color scheme handler, which needs the context to load resources.
        colorSchemeHandler.applyMapOverrideColors(context);
    }

    /**
     * Enables the interactive mode of the map and switches the camera to free mode, unless it is already free or in
     * 3D direction-up mode.
     */
    public void enableInteractiveMode() {
        // Does nothing before initialize(). The focus policy is told first, then the camera is
        // forced to FREE unless it is already FREE or CURRENT_POSITION_DIRECTION_UP_3D.
        if (initialized) {
            cameraFocusPolicy.enableInteractiveMode();
            CameraMode cameraMode = getMapRenderer().getMapCameraControl().getCameraMode();
            if ((cameraMode != CameraMode.FREE)
                    && (cameraMode != CameraMode.CURRENT_POSITION_DIRECTION_UP_3D)) {
                getMapRenderer().getMapCameraControl().setCameraMode(CameraMode.FREE);
            }
        }
    }

    /**
     * Disables the interactive mode of the map and clears the pushpin.
     *
     * @param modeLost true if mode is lost, otherwise false
     */
    public void disableInteractiveMode(final boolean modeLost) {
        if (initialized) {
            // The pushpin is removed and released after the policy has been told, so leaving
            // interactive mode never leaves a pin behind.
            cameraFocusPolicy.disableInteractiveMode(modeLost);
            clearPushPin();
        }
    }

    /**
     * Lets the map handle the resume of the screen.
     */
    public void onScreenResume() {
        // Forwarded to both the focus policy and the custom POI handler, only after initialize().
        if (initialized) {
            cameraFocusPolicy.onScreenResume();
            customPoiSettingsHandler.onScreenResume();
        }
    }

    /**
     * Lets the map handle the pause of the screen.
     */
    public void onScreenPause() {
        // Same forwarding as onScreenResume(), with the same initialized guard.
        if (initialized) {
            cameraFocusPolicy.onScreenPause();
            customPoiSettingsHandler.onScreenPause();
        }
    }

    /**
     * Notifies the map that the user zoomed manually.
     */
    public void onManualZoom() {
        if (initialized) {
            // Lets the focus policy react to a user zoom, only after initialize().
            cameraFocusPolicy.onManualZoom();
        }
    }

    /**
     * Set whether the application allows the default map policy to return to overview mode.
     * 
     * @param shouldApplyOverviewMode <code>true</code> if overview mode should be applied.
     */
    public void setShouldApplyOverviewMode(boolean shouldApplyOverviewMode) {
        // Not guarded by initialized; the focus policy exists from the constructor, so this works
        // at any time.
        cameraFocusPolicy.setShouldApplyOverviewMode(shouldApplyOverviewMode);
    }

    /**
     * Switches the map presentation to guidance mode.
     */
    @Override
    public void setGuidanceMode() {
        if (initialized) {
            cameraFocusPolicy.setGuidanceMode();
        }
    }

    /**
     * Switches the map presentation to overview mode.
     */
    @Override
    public void setOverviewMode() {
        if (initialized) {
            cameraFocusPolicy.setOverviewMode();
        }
    }

    /**
     * Determines whether the map is in guidance mode.
     * 
     * @return true if the map is in guidance mode.
     */
    @Override
    public boolean inGuidanceMode() {
        // Not guarded by initialized; answers from the focus policy created in the constructor.
        return cameraFocusPolicy.inGuidanceMode();
    }

    /**
     * Determines whether the map is in overview mode.
     * 
     * @return true if the map is in overview mode.
     */
    @Override
    public boolean inOverviewMode() {
        // Used by the capping selection in every task and camera listener.
        return cameraFocusPolicy.inOverviewMode();
    }

    /**
     * Drop a pushpin at a specified screen coordinate. Only done when the screen point maps to a world coordinate.
     * 
     * @param x Position to use on the screen, x coordinate.
     * @param y Position to use on the screen, y coordinate.
     * @return <code>true</code> if pushpin is added or <code>false</code> if pushpin could not be added.
     */
    @Override
    public boolean dropPushPin(final int x, final int y) {
        if (Log.entryEnabled) {
            new StringBuilder("dropPushPin(), x: ").append(x).append(", y: ").append(y);
        }
        boolean ok = false;
        // Pins are only dropped in overview. A screen point the renderer cannot convert gives a
        // null coordinate and the method returns false.
        if (initialized && inOverviewMode()) {
            final Wgs84Coordinate coord = mapRenderer.convertScreenPointToWorldCoordinate(x, y);
            if (coord != null) {
                showPushPin(coord, null);
                ok = true;
            }
        }
        return ok;
    }

    /**
     * Drop a pushpin at a specified WGS84 coordinate. The WGS84 coordinate format is
     * documented in {@link Wgs84CoordinateImpl}.
     * 
     * @param wgs84latitude The latitude of the coordinate in WGS84 format.
     * @param wgs84longitude The longitude of the coordinate in WGS84 format.
     * @return <code>true</code> if pushpin is added or <code>false</code> if pushpin could not be added.
     */
    @Override
    public boolean dropPushPinAtCoordinate(final int wgs84latitude, final int wgs84longitude) {
        if (Log.entryEnabled) {
            new StringBuilder("dropPushPin(), lat: ").append(wgs84latitude).append(", lng: ").append(wgs84longitude);
        }
        boolean ok = false;
        if (initialized && inOverviewMode()) {
            // The coordinate is not checked; once initialized and in overview this always returns
            // true.
            showPushPin(new Wgs84CoordinateImpl(wgs84latitude, wgs84longitude), null);
            ok = true;
        }
        return ok;
    }

    /**
     * Drop a pushpin at the coordinate of the given location.
     * 
     * @param loc Location used as base position for the pushpin marker
     * @return <code>true</code> if pushpin is added or <code>false</code> if pushpin could not be added.
     */
    @Override
    public boolean dropPushPin(final Location2 loc) {
        boolean ok = false;
        // Both the location and its coordinate must be non-null; the location is attached to the
        // marker as well.
        if (initialized && inOverviewMode() && loc != null) {
            Wgs84Coordinate coords = loc.getCoordinate();
            if (coords != null) {
                showPushPin(coords, loc);
                ok = true;
            }
        }
        return ok;
    }

    /**
     * Replaces any existing pin: clearPushPin() removes and releases it, the layer is shown, the
     * location is set only when one is given, and the marker is added at coords.
     */
    private void showPushPin(final Wgs84Coordinate coords, final Location2 loc) {
        if (pushPin.isInMapLayer()) {
            clearPushPin();
        }
        pushPinLayer.show();

        if (loc != null) {
            pushPin.setLocation(loc);
        }
        // Adds the marker at the coordinate, with false as the third argument.
        pushPinLayer.add(coords, pushPin, false);
    }

    /**
     * Shows the map context popup for the pushpin if the current screen is a map screen.
     */
    @Override
    public void selectPushPin() {
        // Only a pin that is on the map can be selected. The cast assumes a SigAppScreen; a null
        // screen passes the cast and fails the instanceof test, so no popup is shown.
        if (pushPin.isInMapLayer()) {
            SigAppScreen currentScreen = (SigAppScreen) appContext.getSystemPort().getCurrentScreen();
            if (currentScreen instanceof SigBaseMapScreen) {
                ((SigBaseMapScreen) currentScreen).showMapCtxPopupForMapItem(pushPin);
            }
        }
    }

    @Override
    public void setPushPinVisibility(final boolean visible) {
        // Shows or hides the whole pushpin layer; the marker stays in the layer either way.
        if (initialized) {
            if (visible) {
                pushPinLayer.show();
            } else {
                pushPinLayer.hide();
            }
        }
    }

    @Override
    public boolean isPushPinVisible() {
        // Not guarded by initialized, so this needs initialize() to have created the layer and
        // marker. True only when the layer is visible and the pin has been added.
        return pushPinLayer.isVisible() && pushPin.isInMapLayer();
    }

    /**
     * Removes the pushpin from the map.
     */
    @Override
    public void clearPushPin() {
        // The marker is removed if it is in the layer and then released in both cases.
        if (initialized) {
            if (pushPin.isInMapLayer()) {
                pushPinLayer.remove(pushPin);
            }
            pushPin.release();
        }
    }

    /**
     * Returns the position of the pushpin.
     * 
     * @return The coordinate of the pushpin or <code>null</code> if the map is not initialized.
     */
    @Override
    public Wgs84Coordinate getPushPinCoordinate() {
        // Null before initialize() or after release(); otherwise whatever coordinate the marker
        // holds.
        Wgs84Coordinate result = null;
        if (initialized) {
            result = pushPin.getCoordinate();
        }
        return result;
    }

    /**
     * Drops the departure pin on the common map layer.
     * 
     * @param location The departure location.
     */
    public void dropDeparturePin(final Location2 location) {
        if (Log.entryEnabled) {
            new StringBuilder("dropDeparturePin(), location: ").append(location);
        }

        // An existing departure marker is removed before it is placed again. The location must be
        // non-null because its coordinate is read.
        if (initialized) {
            if (departureMarker.isInMapLayer()) {
                commonLayer.remove(departureMarker);
            }
            departureMarker.setLocation(location);
            commonLayer.add(location.getCoordinate(), departureMarker, false);
        }
    }

    /**
     * Drops the destination pin on the common map layer.
     * 
     * @param coordinate The destination coordinate.
     */
    public void dropDestinationPin(final Wgs84Coordinate coordinate) {
        if (Log.entryEnabled) {
            new StringBuilder("dropDestinationPin(), coord: ").append(coordinate);
        }

        // Only the coordinate is used; unlike the departure marker, no location is attached.
        if (initialized) {
            if (destinationMarker.isInMapLayer()) {
                commonLayer.remove(destinationMarker);
            }
            commonLayer.add(coordinate, destinationMarker, false);
        }
    }

    /**
     * Returns true if the customMapMarker argument represents the departure pin.
     * 
     * @param customMapMarker The marker to check.
     * @return true if departure pin.
     */
    public boolean isDeparturePin(final CustomMapMarker customMapMarker) {
        if (Log.entryEnabled) {
            new StringBuilder("isDeparturePin(), customMapMarker: ").append(customMapMarker);
        }
        // Identity comparison against the one departure marker this map owns.
        return departureMarker == customMapMarker;
    }

    /**
     * Clears the departure pin from the common map layer.
     */
    @Override
    public void clearDeparturePin() {
        // Not guarded by initialized; the active route listener calls it when a new route arrives.
        if (departureMarker.isInMapLayer()) {
            commonLayer.remove(departureMarker);
        }
    }

    /**
     * Clears the destination pin from the common map layer.
     */
    public void clearDestinationPin() {
        // Not guarded by initialized; called by the active route and planning failure listeners.
        if (destinationMarker.isInMapLayer()) {
            commonLayer.remove(destinationMarker);
        }
    }

    /**
     * Sets the colors of the given route.
     * 
     * @param route The route to color.
     * @param routeColorType The color type to use.
     */
    public void setRouteColors(final Route route, final MapColorSchemeHandler$RouteColorType routeColorType) {
        if (Log.entryEnabled) {
            new StringBuilder("setRouteColors(), route: ").append(route).append(", routeColorType: ")
                    .append(routeColorType);
        }
        // Forwards to the color scheme handler; the log line only traces the call.
        colorSchemeHandler.setRouteColors(route, routeColorType);
    }

    /**
     * Sets the visibility of the given route.
     * 
     * @param route The route.
     * @param enabled true to show the route.
     */
    public void setRouteVisibility(final Route route, final boolean enabled) {
        if (Log.entryEnabled) {
            new StringBuilder("setRouteVisibility(), route: ").append(route).append(", visibility: ").append(enabled);
        }
        // Forwards to the color scheme handler.
        colorSchemeHandler.setRouteVisibility(route, enabled);
    }

    /**
     * Sets the visibility of the track.
     * 
     * @param enabled true to show the track.
     */
    public void setTrackVisibility(final boolean enabled) {
        // Needs initialize() to have created the track handler.
        trackHandler.setTrackVisibility(enabled);
    }

    /**
     * Tell map display to show turn images, only when setting is set to true
     * 
     * @param showJunctionView Boolean
     */
    public void checkSettingAndSetJunctionsViewVisibility(final boolean showJunctionView) {
        if (Log.entryEnabled) {
            new StringBuilder("checkSettingAndSetJunctionsViewVisibility(").append(showJunctionView).append(")");
        }
        // The request only applies when the Alg setting (default true) is on; with it off,
        // junction views keep the state the setting gave them.
        if (settings.getBoolean("com.obsatro.navui.setting.Alg", true)) {
            updateAllVisualStates(MapVisualState.Detail.JUNCTIONS_VIEW, showJunctionView);
        }
    }

    /**
     * Same as {@link #updateAllVisualStates(MapVisualState.Detail, boolean)}; the name the track
     * handler uses.
     */
    final void updateAllVisualStates2(final MapVisualState.Detail detail, final boolean visibility) {
        // Forwards unchanged to updateAllVisualStates.
        updateAllVisualStates(detail, visibility);
    }

    /**
     * Turns the map so that north is up, by focusing the camera on heading 0. The camera control
     * animates every focus change, so {@code animated} only documents the caller's wish.
     *
     * @param animated whether the caller wants the turn animated
     */
    public void turnMapToNorth(final boolean animated) {
        // Heading 0 points north; the second argument is passed as null.
        if (mapRenderer != null) {
            mapRenderer.getMapCameraControl().focusCameraOnHeading(0, null);
        }
    }

    /**
     * Changes one detail in both the default and the current visual state, each by reading the
     * state, changing it and setting it back. updateVisualState() changes only the current one.
     */
    final void updateAllVisualStates(final MapVisualState.Detail detail, final boolean visibility) {
        if (Log.entryEnabled) {
            new StringBuilder("updateAllVisualStates(), detail: ").append(detail).append(", visible: ")
                    .append(visibility);
        }
        MapVisualControl mapVisualControl = mapRenderer.getMapVisualControl();

        MapVisualState defaultVisualState = mapVisualControl.getDefaultVisualState();
        defaultVisualState.setDetailVisibility(detail, visibility);
        mapVisualControl.setDefaultVisualState(defaultVisualState);

        MapVisualState visualState = mapVisualControl.getVisualState();
        visualState.setDetailVisibility(detail, visibility);
        mapVisualControl.setVisualState(visualState);
    }

    /**
     * Sets the visibility of the given detail in the current visual state of the map.
     * 
     * @param detail The map detail to show or hide.
     * @param enabled If true this particular detail will be rendered on the map.
     */
    public void updateVisualState(final MapVisualState.Detail detail, final boolean enabled) {
        if (Log.entryEnabled) {
            new StringBuilder("updateVisualState(), detail: ").append(detail).append(", visible: ").append(enabled);
        }
        // Only the current visual state is changed; the default visual state keeps its value for
        // this detail.
        final MapVisualControl mapVisualControl = mapRenderer.getMapVisualControl();
        MapVisualState visualState = mapVisualControl.getVisualState();
        visualState.setDetailVisibility(detail, enabled);
        mapVisualControl.setVisualState(visualState);
    }
}
