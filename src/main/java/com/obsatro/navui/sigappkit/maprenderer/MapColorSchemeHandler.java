/*
 * Owns the map's theme colours: the route colour sets built from theme attributes, and the colour
 * scheme chosen from the active map type, terrain setting, night mode and selected scheme. A
 * caller constructs it, calls initialize once before anything else, and calls release when done.
 * initialize builds the route colours, registers three setting listeners and applies the first
 * scheme. Those listeners write the package-private nightMode field or read the shared settings,
 * then call updateColorScheme, which is the single path that pushes a scheme to the renderer.
 * setRouteColors and setRouteVisibility restyle individual routes on request.
 */
package com.obsatro.navui.sigappkit.maprenderer;

import android.content.Context;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.library.R;
import com.obsatro.navui.rendererkit.MapCameraControl;
import com.obsatro.navui.rendererkit.MapThemeControl;
import com.obsatro.navui.rendererkit.RendererContext;
import com.obsatro.navui.systemport.SystemMapConfigurationManager;
import com.obsatro.navui.systemport.SystemMapConfigurationManager$SystemMapColorScheme;
import com.obsatro.navui.systemport.SystemMapConfigurationManager$SystemMapColorScheme$ColorSchemeType;
import com.obsatro.navui.systemport.SystemSettings;
import com.obsatro.navui.taskkit.mapselection.MapDetails;
import com.obsatro.navui.taskkit.mapselection.MapDetails$MapType;
import com.obsatro.navui.taskkit.mapselection.MapSelectionTask;
import com.obsatro.navui.taskkit.route.Route;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask;
import com.obsatro.navui.taskkit.route.RoutePlan;
import com.obsatro.navui.taskkit.route.RoutePlanningTask;
import com.obsatro.navui.util.ComparisonUtil;
import com.obsatro.navui.util.EventLog;
import com.obsatro.navui.util.EventType;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.util.Theme;

public class MapColorSchemeHandler {
    private final AppContext appContext;

    private final RendererContext.MapRenderer mapRenderer;

    private RouteGuidanceTask routeGuidanceTask;

    private RoutePlanningTask routePlanningTask;

    /**
     * The five route colour sets stay null until applyMapOverrideColors runs; setRouteColors hands
     * whichever set it picks straight to the theme control.
     */
    private MapThemeControl.RouteColors activeRouteColors;

    private MapThemeControl.RouteColors fasterRouteColors;

    private MapThemeControl.RouteColors slower1RouteColors;

    private MapThemeControl.RouteColors slower2RouteColors;

    private MapThemeControl.RouteColors trackRouteColors;

    private MapSelectionTask mapSelectionTask;

    /**
     * Package-private so NightModeListener can update it before re-applying the scheme;
     * updateColorScheme reads it to pick day or night URIs.
     */
    boolean nightMode;

    /**
     * One listener object per concern; release must unregister the same objects with the same
     * keys, so they are final and never replaced.
     */
    private final SystemSettings.OnSettingChangeListener nightModeListener = new NightModeListener(this);

    private final SystemSettings.OnSettingChangeListener colorSchemeListener = new ColorSchemeListener(this);

    private final SystemSettings.OnSettingChangeListener terrainListener = new TerrainListener(this);

    /**
     * Package-private because all three listeners read settings through the handler.
     */
    final SystemSettings settings;

    public MapColorSchemeHandler(AppContext appContext, SystemSettings settings, SigDefaultMap map) {
        this.appContext = appContext;
        this.settings = settings;
        this.mapRenderer = map.getMapRenderer();
    }

    /**
     * Must run before any listener fires or updateColorScheme is called, because updateColorScheme
     * dereferences mapSelectionTask without a null check.
     */
    public void initialize(Context context, RouteGuidanceTask routeGuidanceTask, RoutePlanningTask routePlanningTask) {
        this.routeGuidanceTask = routeGuidanceTask;
        this.routePlanningTask = routePlanningTask;
        // Created here, not in the constructor, and released in release, so this handler owns its
        // lifetime.
        mapSelectionTask = appContext.getTaskKit().newTask(MapSelectionTask.class);
        // The route tasks are assigned first, so if guidance already has an active route, its
        // colours (and the better route's) are applied immediately.
        applyMapOverrideColors(context);
        settings.registerOnSettingChangeListener(nightModeListener, "com.obsatro.navui.setting.NightMode");
        settings.registerOnSettingChangeListener(colorSchemeListener, "com.obsatro.navui.setting.mapcolorscheme");
        settings.registerOnSettingChangeListener(terrainListener, "com.obsatro.navui.setting.ShowTerrainOnMap");
        // The terrain listener is registered under two keys because either setting turns terrain
        // on; release unregisters both.
        settings.registerOnSettingChangeListener(terrainListener, "com.obsatro.navui.feature.force.show.terrain.on.map");
        // nightMode is read before the first updateColorScheme so the initial scheme uses the
        // right day/night URIs rather than the field's default false.
        nightMode = settings.getBoolean("com.obsatro.navui.setting.NightMode", false);
        updateColorScheme(settings.getString("com.obsatro.navui.setting.mapcolorscheme", ""));
        if (EventLog.enabled) {
            EventLog.logEvent(EventType.MAP_COLORS_SENT_TO_TASKKIT);
        }
    }

    /**
     * Undoes initialize: removes the four listener registrations and drops the route tasks, so a
     * later applyMapOverrideColors skips re-colouring routes.
     */
    public void release() {
        settings.unregisterOnSettingChangeListener(nightModeListener, "com.obsatro.navui.setting.NightMode");
        settings.unregisterOnSettingChangeListener(colorSchemeListener, "com.obsatro.navui.setting.mapcolorscheme");
        settings.unregisterOnSettingChangeListener(terrainListener, "com.obsatro.navui.setting.ShowTerrainOnMap");
        settings.unregisterOnSettingChangeListener(terrainListener, "com.obsatro.navui.feature.force.show.terrain.on.map");
        if (mapSelectionTask != null) {
            mapSelectionTask.release();
        }
        this.routeGuidanceTask = null;
        this.routePlanningTask = null;
    }

    /**
     * Rebuilds every route colour set from the context's theme attributes and pushes the active
     * set to the theme control. Calling it again with a different context replaces all five sets;
     * routes already drawn keep their old colours except the active route and the better route,
     * which are re-coloured at the end.
     */
    public void applyMapOverrideColors(Context context) {
        MapThemeControl mapThemeControl = mapRenderer.getMapThemeControl();
        activeRouteColors = mapThemeControl.newRouteColors();
        activeRouteColors.setRouteTubeColor(Theme.getColor(context, R.attr.activeRouteTubeColor, -1));
        activeRouteColors.setRouteTubeUnderlayColor(Theme.getColor(context, R.attr.activeRouteTubeUnderlayColor, -1));
        activeRouteColors.setInstructionArrowColor(Theme.getColor(context, R.attr.activeInstructionArrowColor, -1));
        activeRouteColors.setInstructionArrowHighlightedColor(Theme.getColor(context, R.attr.activeInstructionArrowHighlightedColor, -1));
        mapThemeControl.setActiveRouteColors(activeRouteColors);

        // Map markers reuse the active route's tube colour, read back from the colour set, so they
        // always match the active route.
        final int mapMarkersColor = activeRouteColors.getRouteTubeColor();
        mapThemeControl.setMapMarkersColor(mapMarkersColor);
        mapThemeControl.setChevronColor(Theme.getColor(context, R.attr.chevronColor, -1));

        if (Log.debugEnabled) {
            new StringBuilder("activeRouteColors: ").append(activeRouteColors);
            new StringBuilder("mapMarkersColor: 0x").append(Integer.toHexString(mapMarkersColor));
        }

        // Faster, slower and track sets are only stored here; they reach the map later when
        // setRouteColors is called for a route.
        fasterRouteColors = createRouteColors2(mapThemeControl, Theme.getColor(context, R.attr.fasterRouteTubeColor, -1), Theme.getColor(context, R.attr.fasterRouteTubeUnderlayColor, -1), Theme.getColor(context, R.attr.fasterInstructionArrowColor, -1), Theme.getColor(context, R.attr.fasterInstructionArrowHighlightedColor, -1));
        slower1RouteColors = createRouteColors2(mapThemeControl, Theme.getColor(context, R.attr.slower1RouteTubeColor, -1), Theme.getColor(context, R.attr.slower1RouteTubeUnderlayColor, -1), Theme.getColor(context, R.attr.slower1InstructionArrowColor, -1), Theme.getColor(context, R.attr.slower1InstructionArrowHighlightedColor, -1));
        slower2RouteColors = createRouteColors2(mapThemeControl, Theme.getColor(context, R.attr.slower2RouteTubeColor, -1), Theme.getColor(context, R.attr.slower2RouteTubeUnderlayColor, -1), Theme.getColor(context, R.attr.slower2InstructionArrowColor, -1), Theme.getColor(context, R.attr.slower2InstructionArrowHighlightedColor, -1));
        trackRouteColors = createRouteColors2(mapThemeControl, Theme.getColor(context, R.attr.trackRouteTubeColor, -1), Theme.getColor(context, R.attr.trackRouteTubeUnderlayColor, -1), Theme.getColor(context, R.attr.trackInstructionArrowColor, -1), Theme.getColor(context, R.attr.trackInstructionArrowHighlightedColor, -1));

        // The better route is re-coloured only when an active route exists; without guidance,
        // neither route is touched.
        if (routeGuidanceTask != null) {
            Route activeRoute = routeGuidanceTask.getActiveRoute();
            if (activeRoute != null) {
                mapThemeControl.setRouteColors(activeRoute, activeRouteColors);

                if (routePlanningTask != null) {
                    Route fasterRoute = routePlanningTask.getBetterRoute();
                    if (fasterRoute != null) {
                        mapThemeControl.setRouteColors(fasterRoute, fasterRouteColors);
                    }
                }
            }
        }
    }

    /**
     * Set the visibility of the route.
     *
     * @param route
     *            The route.
     * @param visible
     *            the new visibility.
     */
    public void setRouteVisibility(final Route route, final boolean visible) {
        if (Log.entryEnabled) {
            new StringBuilder("setRouteVisibility(), route: ").append(route).append(", visible: ").append(visible);
        }
        // Style is only set when showing the route; hiding leaves it unchanged.
        if (visible) {
            final RoutePlan routePlan = route.getRoutePlanCopy();
            // A route that starts and ends at the same place (an A-to-A route) gets direction
            // markings so its direction is visible; any other route is drawn plain.
            final MapThemeControl.RouteStyle routeStyle = routePlan.isAtoARoute() ? MapThemeControl.RouteStyle.WITH_DIRECTION_MARKINGS : MapThemeControl.RouteStyle.PLAIN;
            // The plan is a copy obtained only to read the A-to-A flag, so it is released before
            // the style is applied.
            routePlan.release();
            mapRenderer.getMapThemeControl().setRouteStyle(route, routeStyle);
        }
        // Visibility is always forwarded, after any style change, so a shown route appears with
        // its final style.
        mapRenderer.getMapVisualControl().setRouteVisibility(route, visible);
    }

    public void setRouteColors(final Route route, final MapColorSchemeHandler$RouteColorType routeColorType) {
        if (Log.entryEnabled) {
            new StringBuilder("setRouteColors(), route: ").append(route).append(", routeColorType: ").append(routeColorType);
        }

        final MapThemeControl mapThemeControl = mapRenderer.getMapThemeControl();
        // A null routeColorType throws NullPointerException here, since the switch is on an enum.
        switch (routeColorType) {
            case ACTIVE:
                mapThemeControl.setRouteColors(route, activeRouteColors);
                break;
            case FASTER:
                mapThemeControl.setRouteColors(route, fasterRouteColors);
                break;
            case SLOWER1:
                mapThemeControl.setRouteColors(route, slower1RouteColors);
                break;
            case SLOWER2:
                mapThemeControl.setRouteColors(route, slower2RouteColors);
                break;
            case TRACK:
                mapThemeControl.setRouteColors(route, trackRouteColors);
                break;
            // Reached only if the enum gains a constant that no case handles; each of the five
            // current constants has its own case.
            default:
                throw new IllegalStateException("Unknown RouteColorType: " + routeColorType);
        }
    }

    /**
     * Create a set of route colors from the given ARGB values.
     * @param mapThemeControl
     *            The map theme control.
     * @param routeTubeColor
     *            the route tube color.
     * @param routeTubeUnderlayColor
     *            the route tube underlay color.
     * @param instructionArrowColor
     *            the instruction arrow color.
     * @param instructionArrowHighlightedColor
     *            the instruction arrow highlighted color.
     * @return the route colors.
     */
    private static MapThemeControl.RouteColors createRouteColors2(final MapThemeControl mapThemeControl, final int routeTubeColor, final int routeTubeUnderlayColor, final int instructionArrowColor, final int instructionArrowHighlightedColor) {
        if (Log.entryEnabled) {
            new StringBuilder(192).append("createRouteColors() routeTubeColor: 0x").append(Integer.toHexString(routeTubeColor)).append(" routeTubeUnderlayColor: 0x").append(Integer.toHexString(routeTubeUnderlayColor)).append(" instructionArrowColor: 0x").append(Integer.toHexString(instructionArrowColor)).append(" instructionArrowHighlightedColor: 0x").append(Integer.toHexString(instructionArrowHighlightedColor));
        }

        // Checked before use so the failure names the missing control instead of failing inside
        // newRouteColors.
        if (mapThemeControl == null) {
            throw new NullPointerException("Null MapThemeControl");
        }
        MapThemeControl.RouteColors routeColors = mapThemeControl.newRouteColors();
        routeColors.setRouteTubeColor(routeTubeColor);
        routeColors.setRouteTubeUnderlayColor(routeTubeUnderlayColor);
        routeColors.setInstructionArrowColor(instructionArrowColor);
        routeColors.setInstructionArrowHighlightedColor(instructionArrowHighlightedColor);
        return routeColors;
    }

    /**
     * Picks a scheme type from the active map and the terrain settings, resolves the candidate
     * URI, or the default when the candidate is empty, to a scheme, and applies it for the normal
     * and 3D views. If there is no active map, or the lookup returns null, nothing is applied and
     * the renderer keeps its current scheme.
     */
    final void updateColorScheme(final String candidateColorScheme) {
        final MapDetails activeMapDetails = mapSelectionTask.getActiveMap();
        final SystemMapConfigurationManager$SystemMapColorScheme mapColorScheme;
        if (activeMapDetails != null) {
            final SystemMapConfigurationManager$SystemMapColorScheme$ColorSchemeType schemeType;
            // Terrain is on if either the user setting or the forcing feature flag is true; for
            // example, user off with flag on still gives terrain.
            final boolean showTerrainOnMap = settings.getBoolean("com.obsatro.navui.setting.ShowTerrainOnMap", false) || settings.getBoolean("com.obsatro.navui.feature.force.show.terrain.on.map", false);
            // The choice is a two-by-two table: an NDS map gives NDS or NDS_TERRAIN, and any other
            // map type gives TTC or TTC_TERRAIN.
            if (activeMapDetails.getMapType() == MapDetails$MapType.NDS) {
                if (showTerrainOnMap) {
                    schemeType = SystemMapConfigurationManager$SystemMapColorScheme$ColorSchemeType.NDS_TERRAIN;
                    if (EventLog.enabled) {
                        EventLog.logEvent(EventType.MAP_TERRAIN_INFORMATION_SHOWN);
                    }
                } else {
                    schemeType = SystemMapConfigurationManager$SystemMapColorScheme$ColorSchemeType.NDS;
                }
            } else {
                if (showTerrainOnMap) {
                    schemeType = SystemMapConfigurationManager$SystemMapColorScheme$ColorSchemeType.TTC_TERRAIN;
                    if (EventLog.enabled) {
                        EventLog.logEvent(EventType.MAP_TERRAIN_INFORMATION_SHOWN);
                    }
                } else {
                    schemeType = SystemMapConfigurationManager$SystemMapColorScheme$ColorSchemeType.TTC;
                }
            }

            final SystemMapConfigurationManager systemMapConfigurationManager = appContext.getSystemPort().getSystemMapConfigurationManager();
            // An empty candidate, as passed when the setting is unset, selects the default scheme
            // for the chosen type instead of a named one.
            if (ComparisonUtil.isNotEmpty(candidateColorScheme)) {
                mapColorScheme = systemMapConfigurationManager.getColorScheme(schemeType, candidateColorScheme);
            } else {
                mapColorScheme = systemMapConfigurationManager.getDefaultColorScheme(schemeType);
            }
        } else {
            mapColorScheme = null;
        }

        if (mapColorScheme != null) {
            // The first argument selects the general URI when true and the URI for the 3D
            // direction-up camera mode when false; both follow nightMode.
            String mapColorSchemeUri = mapColorScheme.getColorSchemeUri(true, nightMode);
            String mapColorSchemeUriFor3dView = mapColorScheme.getColorSchemeUri(false, nightMode);

            final MapThemeControl mapThemeControl = mapRenderer.getMapThemeControl();
            mapThemeControl.setMapColorScheme(mapColorSchemeUri);
            mapThemeControl.setMapColorSchemeForCameraMode(MapCameraControl.CameraMode.CURRENT_POSITION_DIRECTION_UP_3D, mapColorSchemeUriFor3dView);
            // Both URIs are set before this single apply call, so the normal and 3D schemes change
            // together.
            mapThemeControl.applyColorScheme();
            if (EventLog.enabled) {
                EventLog.logEvent(EventType.MAP_COLOR_SCHEME_CHANGED);
                EventLog.logEvent(nightMode ? EventType.NIGHT_MODE : EventType.DAY_MODE);
            }
        }
    }

}
