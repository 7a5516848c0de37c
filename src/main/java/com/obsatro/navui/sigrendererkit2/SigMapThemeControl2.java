/*
 * Keeps the map's theme settings (a color scheme file per camera mode, the active route colors,
 * per-route colors and rendering styles, and marker and chevron colors) and pushes them into the
 * map viewer whenever one exists. Each setter records its value in a field. While holding the
 * renderer's viewer lock, it then writes the value to the viewer if one is present. The road,
 * intersection and entry-road selection setters store nothing when the viewer is missing; they
 * keep a Runnable that repeats the call instead. initialize() is the catch-up path: it reloads the
 * scheme for the current camera mode, replays the per-route maps and posts the pending Runnables.
 * Scheme items receive colors converted from RGB to ABGR, and Integer.MIN_VALUE marks a color as
 * unset.
 */
package com.obsatro.navui.sigrendererkit2;

import com.obsatro.mapviewer2.mapviewer.CMapViewer2;
import com.obsatro.mapviewer2.mapviewer.CMapViewer2ColorScheme;
import com.obsatro.mapviewer2.mapviewer.CMapViewer2MapElementsSelection;
import com.obsatro.mapviewer2.mapviewer.CMapViewer2ViewControl;
import com.obsatro.mapviewer2.mapviewer.TiMapViewer2RouteRenderingStyle;
import com.obsatro.mapviewer2.mapviewer.TiMapViewer2SelectionDirectionType;
import com.obsatro.mapviewer2.mapviewer.TiMapViewer2TurnRestrictionType;
import com.obsatro.navui.rendererkit.MapCameraControl.CameraMode;
import com.obsatro.navui.rendererkit.MapThemeControl;
import com.obsatro.navui.rendererkit.MapThemeControl.EntryRoadStyle;
import com.obsatro.navui.rendererkit.MapThemeControl.IntersectionStyle;
import com.obsatro.navui.rendererkit.MapThemeControl.RoadStyle;
import com.obsatro.navui.rendererkit.MapThemeControl.RouteColors;
import com.obsatro.navui.rendererkit.MapThemeControl.RouteStyle;
import com.obsatro.navui.rendererkit.RendererContext.SystemAdaptation;
import com.obsatro.navui.sigrendererutilkit.SigRouteColors;
import com.obsatro.navui.sigrendererutilkit.utils.ColorUtils;
import com.obsatro.navui.sigrendererutilkit.utils.RendererUtils;
import com.obsatro.navui.sigrendererutilkit.utils.RendererUtils$LruMap;
import com.obsatro.navui.taskkit.mapcorrection.MapCorrectionTask.Intersection;
import com.obsatro.navui.taskkit.mapcorrection.MapCorrectionTask.Intersection.EntryRoad;
import com.obsatro.navui.taskkit.route.Route;
import com.obsatro.navui.util.ComparisonUtil;
import com.obsatro.navui.util.EventLog;
import com.obsatro.navui.util.EventType;
import com.obsatro.navui.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;

/**
 * @see com.obsatro.navui.rendererkit.MapThemeControl
 */
public class SigMapThemeControl2 implements MapThemeControl {

    /**
     * Performs the drawing for our map view.
     */
    private final SigMapRenderer2 mapRenderer;

    /**
     * Access to system adaptation infrastructure.
     */
    private final SystemAdaptation systemAdaptation;

    /**
     * A table map of the current color scheme per camera mode.
     */
    private final Map<CameraMode, String> colorSchemeByCameraMode;

    /**
     * Current route colors.
     */
    private MapThemeControl.RouteColors routeColors;

    /**
     * List of RouteColors configured for route handles.
     */
    private final Map<Long, RouteColors> routeColorsByHandle = new RendererUtils$LruMap<Long, RouteColors>(4);
    
    /**
     * List of RouteStyle configured for route handles.
     */
    private final Map<Long, RouteStyle> routeStylesByHandle = new RendererUtils$LruMap<Long, RouteStyle>(4);

    /**
     * Used for signalling that querying the supported color schemes is still pending.
     */
    private boolean initialColorSchemeLogPending = true;

    /**
     * The color of map markers, {@link Integer#MIN_VALUE} if not set.
     */
    private int mapMarkersColor = Integer.MIN_VALUE;

    /**
     * The color of GPS marker arrow, {@link Integer#MIN_VALUE} if not set.
     */
    private int chevronColor = Integer.MIN_VALUE;

    /**
     * Constructor. Construct the MapThemeController for our map view.
     * 
     * @param systemAdaptation The system adaptation services object.
     * @param mapRenderer The renderer on which this controller works.
     */
    public SigMapThemeControl2(final SystemAdaptation systemAdaptation, final SigMapRenderer2 mapRenderer) {
        this.mapRenderer = mapRenderer;
        this.systemAdaptation = systemAdaptation;
        // Starts empty, and setMapColorSchemeForCameraMode and applyColorScheme throw until
        // setMapColorScheme has filled it. That call writes an entry for every CameraMode, so from
        // then on a lookup for any mode returns a scheme.
        this.colorSchemeByCameraMode = new HashMap<CameraMode, String>(CameraMode.values().length);
    }

    /**
     * Runnable for pending entry road style attachment.
     */
    private Runnable pendingEntryRoadStyleTask;

    /**
     * Runnable for pending intersection style attachment.
     */
    private Runnable pendingIntersectionStyleTask;
    
    /**
     * Runnable for pending road style attachment.
     */
    private Runnable pendingRoadStyleTask;

    /**
     * Filter out duplicate color scheme selections.
     */
    private String currentColorScheme = "";

    /**
     * Initialize this map theme controller: reload the color scheme for the current camera mode and reapply the
     * route colors, route styles and pending selection styles to the map viewer.
     */
    public void initialize() {

        // The thread assertion only runs when debug logging is on, so with debug logging off a
        // call from another thread is not checked here.
        if (Log.debugEnabled) {
            RendererUtils.assertClientThread();
        }

        // Clearing the remembered scheme defeats the duplicate filter in loadColorScheme. The
        // scheme for the current camera mode is therefore loaded again, and the overrides
        // reapplied, even if its URL is unchanged.
        currentColorScheme = "";
        // Does nothing if no scheme has been set yet, because the lookup then returns null.
        // loadColorScheme also does nothing while the viewer is absent.
        updateColorSchemeForCameraMode(mapRenderer.getMapCameraControl().getCameraMode());

        // The per-route maps are read and the pending tasks taken under the viewer lock, which is
        // the same lock that setRouteColors, setRouteStyle and the selection setters hold when
        // they write these fields.
        synchronized (mapRenderer.getMapViewer2Lock()) {
            final CMapViewer2 mapViewer2 = mapRenderer.getMapViewer2();
            if (mapViewer2 != null) {

                // Replays every stored per-route color set, so a viewer that did not exist when
                // setRouteColors was called still receives them. The isEmpty checks only skip
                // building an iterator over an empty map.
                if (!routeColorsByHandle.isEmpty()) {
                    for (Entry<Long, RouteColors> routeColorsEntry : routeColorsByHandle.entrySet()) {
                        applyRouteColorsToViewer(mapViewer2, routeColorsEntry.getKey(), routeColorsEntry.getValue());
                    }
                }
                // Replays the stored rendering style of each route handle in the same way; each
                // value is mapped again by applyRouteStyleToViewer.
                if (!routeStylesByHandle.isEmpty()) {
                    for (Entry<Long, RouteStyle> routeStyleEntry : routeStylesByHandle.entrySet()) {
                        applyRouteStyleToViewer(mapViewer2, routeStyleEntry.getKey(), routeStyleEntry.getValue());
                    }
                }

                // Each pending task is posted rather than run inline. When it runs, it calls its
                // setter again; the setter takes the lock itself and applies the style if the
                // viewer still exists, or else stores a fresh pending task. Clearing the field
                // makes sure a task is posted only once.
                if (pendingRoadStyleTask != null) {
                    systemAdaptation.postRunnable(pendingRoadStyleTask);
                    pendingRoadStyleTask = null;
                }

                if (pendingIntersectionStyleTask != null) {
                    systemAdaptation.postRunnable(pendingIntersectionStyleTask);
                    pendingIntersectionStyleTask = null;
                }

                if (pendingEntryRoadStyleTask != null) {
                    systemAdaptation.postRunnable(pendingEntryRoadStyleTask);
                    pendingEntryRoadStyleTask = null;
                }
            }
        }

        // Runs once per instance, because the flag is cleared on the first initialize. The
        // supported schemes are queried only if info logging is enabled at that moment.
        if (initialColorSchemeLogPending) {
            initialColorSchemeLogPending = false;
            if (Log.infoEnabled) {
                CMapViewer2ColorScheme.GetSupportedColorSchemesItems();
            }
        }
    }

    /**
     * Update the MapViewer2 color scheme depending on the camera mode.
     * 
     * @param cameraMode the current camera mode.
     */
    public void updateColorSchemeForCameraMode(final CameraMode cameraMode) {

        if (Log.verboseEnabled) {
            new StringBuilder("updateColorSchemeForCameraMode(), cameraMode: ").append(cameraMode);
        }

        if (Log.debugEnabled) {
            RendererUtils.assertClientThread();
        }

        // A null result means no scheme has been configured yet, and that is the only case skipped
        // here. An unchanged URL is filtered out later, in loadColorScheme.
        final String colorScheme = colorSchemeByCameraMode.get(cameraMode);
        if (colorScheme != null) {
            loadColorScheme(colorScheme);
        }
    }

    /**
     * Sets the colors of the map.
     * 
     * @param mapColorScheme a color scheme identifier as a {@link String}.
     * @see MapThemeControl#setMapColorScheme(String)
     */
    @Override
    public void setMapColorScheme(final String mapColorScheme) {

        if (Log.debugEnabled) {
            RendererUtils.assertClientThread();
        }

        // Checked before the loop, because toFileUrl calls startsWith on the value.
        ComparisonUtil.checkNotNull(mapColorScheme, "Null mapColorScheme");

        // Overwrites the scheme of every camera mode, including any set earlier by
        // setMapColorSchemeForCameraMode. Nothing is loaded here: the new scheme reaches the
        // viewer only through applyColorScheme, updateColorSchemeForCameraMode or initialize.
        for (final CameraMode cameraMode : CameraMode.values()) {
            colorSchemeByCameraMode.put(cameraMode, toFileUrl(mapColorScheme));
        }
    }

    /**
     * Replaces the scheme of one camera mode only. setMapColorScheme must have run first so the
     * other modes have a default, and like that setter this method loads nothing into the viewer.
     */
    @Override
    public void setMapColorSchemeForCameraMode(final CameraMode cameraMode, final String mapColorScheme) {

        if (Log.verboseEnabled) {
            new StringBuilder("setMapColorSchemeForCameraMode(), cameraMode: ").append(cameraMode).append(", mapColorScheme: ").append(mapColorScheme);
        }

        if (Log.debugEnabled) {
            RendererUtils.assertClientThread();
        }

        ComparisonUtil.checkNotNull(cameraMode, "Null cameraMode");
        ComparisonUtil.checkNotNull(mapColorScheme, "Null mapColorScheme");

        // Only setMapColorScheme fills an empty map, so an empty map means no default exists yet.
        if (colorSchemeByCameraMode.isEmpty()) {
            throw new IllegalStateException("No default MapColorScheme set");
        }

        colorSchemeByCameraMode.put(cameraMode, toFileUrl(mapColorScheme));
    }

    /**
     * Loads the scheme configured for the renderer's current camera mode and then refreshes the
     * map layers. refreshMapLayers runs even when loadColorScheme skipped the load because the URL
     * matched the current one.
     */
    @Override
    public void applyColorScheme() {

        if (Log.debugEnabled) {
            RendererUtils.assertClientThread();
        }

        if (colorSchemeByCameraMode.isEmpty()) {
            throw new IllegalStateException("No default MapColorScheme set");
        }

        final CameraMode cameraMode = mapRenderer.getMapCameraControl().getCameraMode();
        // Never null here: the map is non-empty, and a non-empty map holds an entry for every
        // camera mode.
        loadColorScheme(colorSchemeByCameraMode.get(cameraMode));
        mapRenderer.refreshMapLayers();
    }

    /**
     * Hands out an empty SigRouteColors for the caller to fill and pass to setActiveRouteColors or
     * setRouteColors.
     */
    @Override
    public RouteColors newRouteColors() {

        if (Log.debugEnabled) {
            RendererUtils.assertClientThread();
        }

        return new SigRouteColors();
    }

    @Override
    public void setActiveRouteColors(final RouteColors routeColors) {

        if (Log.verboseEnabled) {
            new StringBuilder("setActiveRouteColors(), routeColors: ").append(routeColors);
        }

        if (Log.debugEnabled) {
            RendererUtils.assertClientThread();
        }

        ComparisonUtil.checkNotNull(routeColors, "Null routeColors");

        // Stores a SigRouteColors copy built from the argument, so later changes to the caller's
        // object do not reach the stored colors. This copy is what loadColorScheme reapplies after
        // each scheme load.
        this.routeColors = new SigRouteColors(routeColors);

        synchronized (mapRenderer.getMapViewer2Lock()) {
            final CMapViewer2 mapViewer2 = mapRenderer.getMapViewer2();
            if (mapViewer2 != null) {
                final CMapViewer2ColorScheme colorScheme = mapViewer2.GetColorScheme();
                final CMapViewer2ViewControl viewControl = mapViewer2.GetViewControl();
                // Writes the four route items into the current scheme, then refreshes the ground
                // tiles so the map shows them. Without a viewer, the colors are only stored and
                // are applied at the next scheme load.
                applyRouteColors(colorScheme);
                viewControl.RefreshGroundTiles();
            }
        }
    }

    /**
     * Per-route colors go to the viewer's visual features configuration, keyed by route handle.
     * They are separate from the scheme-wide colors set by setActiveRouteColors.
     */
    @Override
    public void setRouteColors(final Route route, final RouteColors routeColors) {
        if (Log.verboseEnabled) {
            new StringBuilder("setRouteColors(), route: ").append(route).append(", routeColors: ").append(routeColors);
        }
        

        if (Log.debugEnabled) {
            RendererUtils.assertClientThread();
        }

        ComparisonUtil.checkNotNull(route, "Null route");
        ComparisonUtil.checkNotNull(routeColors, "Null routeColors");

        // The route is reduced to its handle here; both the stored map and the viewer call use
        // only this long.
        final long routeHandle = route.getRouteHandle();
        
        synchronized (mapRenderer.getMapViewer2Lock()) {
            // Stored under the lock even when no viewer exists, so that initialize can replay it.
            // A second call for the same handle replaces the earlier entry.
            routeColorsByHandle.put(routeHandle, new SigRouteColors(routeColors));
            final CMapViewer2 mapViewer2 = mapRenderer.getMapViewer2();
            if (mapViewer2 != null) {
                // The caller's object is applied now, while the stored copy is what initialize
                // uses on replay.
                applyRouteColorsToViewer(mapViewer2, routeHandle, routeColors);
            }
        }
    }
    
    /**
     * Records the rendering style per route handle and applies it at once if a viewer exists.
     * Unlike the colors, the style is stored as passed rather than copied.
     */
    @Override
    public void setRouteStyle(final Route route, final RouteStyle routeStyle) {
        if (Log.verboseEnabled) {
            new StringBuilder("setRouteStyle(), route: ").append(route).append(", routeStyle: ").append(routeStyle);
        }
        

        if (Log.debugEnabled) {
            RendererUtils.assertClientThread();
        }

        ComparisonUtil.checkNotNull(route, "Null route");
        ComparisonUtil.checkNotNull(routeStyle, "Null routeStyle");

        final long routeHandle = route.getRouteHandle();

        synchronized (mapRenderer.getMapViewer2Lock()) {
            routeStylesByHandle.put(routeHandle, routeStyle);

            final CMapViewer2 mapViewer2 = mapRenderer.getMapViewer2();
            if (mapViewer2 != null) {
                applyRouteStyleToViewer(mapViewer2, routeHandle, routeStyle);
            }
        }
        
    }
    

    /**
     * @see MapThemeControl#setMapMarkersColor(int)
     */
    @Override
    public void setMapMarkersColor(final int color) {

        if (Log.verboseEnabled) {
            new StringBuilder("setMapMarkersColor(), color: 0x").append(Integer.toHexString(color));
        }

        if (Log.debugEnabled) {
            RendererUtils.assertClientThread();
        }

        // Stored before the viewer check, so the color survives a missing viewer and
        // loadColorScheme re-applies it after every scheme load. Passing Integer.MIN_VALUE marks
        // the color as unset, after which applyMarkerColor writes nothing.
        mapMarkersColor = color;

        synchronized (mapRenderer.getMapViewer2Lock()) {
            final CMapViewer2 mapViewer2 = mapRenderer.getMapViewer2();
            if (mapViewer2 != null) {
                applyMarkerColor(mapViewer2.GetColorScheme());
            }
        }
        // The layers are refreshed outside the lock, whether or not a viewer existed.
        mapRenderer.refreshMapLayers();
    }

    /**
     * @see MapThemeControl#setChevronColor(int)
     */
    @Override
    public void setChevronColor(final int color) {

        if (Log.verboseEnabled) {
            new StringBuilder("setChevronColor(), color: 0x").append(Integer.toHexString(color));
        }

        if (Log.debugEnabled) {
            RendererUtils.assertClientThread();
        }

        // Follows the same pattern as the marker color, but no layer refresh comes after it.
        chevronColor = color;

        synchronized (mapRenderer.getMapViewer2Lock()) {
            final CMapViewer2 mapViewer2 = mapRenderer.getMapViewer2();
            if (mapViewer2 != null) {
                applyChevronColor(mapViewer2.GetColorScheme());
            }
        }
    }

    /**
     * @see MapThemeControl#setRoadStyle(int, RoadStyle)
     */
    @Override
    public void setRoadStyle(final int roadId, final RoadStyle style) {

        if (Log.verboseEnabled) {
            new StringBuilder("setRoadStyle(), roadId: ").append(roadId).append(", style: ").append(style);
        }

        if (Log.debugEnabled) {
            RendererUtils.assertClientThread();
        }

        // The style is applied only while a viewer exists. Otherwise a Runnable repeating this
        // call is stored and replaces any earlier pending road style, so of the roads styled
        // without a viewer, only the last road id and style reach initialize.
        synchronized (mapRenderer.getMapViewer2Lock()) {
            final CMapViewer2 mapViewer2 = mapRenderer.getMapViewer2();
            if (mapViewer2 != null) {
                final CMapViewer2MapElementsSelection mapElementsSelection = mapViewer2.GetMapElementsSelection();
                // Switching on a null style throws NullPointerException. NONE hides the road's
                // selection and ACCENTUATED shows it without a direction. The four directed styles
                // each map to one viewer direction type and log a matching event when event
                // logging is on.
                switch (style) {
                    case NONE:
                        mapElementsSelection.HideSelection(roadId);
                        break;
                    case ACCENTUATED:
                        mapElementsSelection.ShowSelection(roadId);
                        break;
                    case BLOCKED:
                        mapElementsSelection.ShowDirectedSelection(roadId, TiMapViewer2SelectionDirectionType.TiMapViewer2DSelectionDirectionBlocked);
                        if (EventLog.enabled) {
                            EventLog.logEvent(EventType.SELECTION_DIRECTION_BLOCKED_2D);
                        }
                        break;
                    case ONE_WAY_BACK:
                        mapElementsSelection.ShowDirectedSelection(roadId, TiMapViewer2SelectionDirectionType.TiMapViewer2DSelectionDirectionOneWayBack);
                        if (EventLog.enabled) {
                            EventLog.logEvent(EventType.SELECTION_DIRECTION_ONE_WAY_BACK_2D);
                        }
                        break;
                    case ONE_WAY_TO:
                        mapElementsSelection.ShowDirectedSelection(roadId, TiMapViewer2SelectionDirectionType.TiMapViewer2DSelectionDirectionOneWayTo);
                        if (EventLog.enabled) {
                            EventLog.logEvent(EventType.SELECTION_DIRECTION_ONE_WAY_TO_2D);
                        }
                        break;
                    case TWO_WAY:
                        mapElementsSelection.ShowDirectedSelection(roadId, TiMapViewer2SelectionDirectionType.TiMapViewer2DSelectionDirectionTwoWay);
                        if (EventLog.enabled) {
                            EventLog.logEvent(EventType.SELECTION_DIRECTION_TWO_WAY_2D);
                        }
                        break;
                    default:
                        throw new IllegalStateException("Unknown RoadStyle: " + style);
                }
            } else {
                // The Runnable captures roadId and style, so the replay reproduces this exact
                // call.
                pendingRoadStyleTask = new Runnable() {
                    @Override
                    public void run() {
                        setRoadStyle(roadId, style);
                    }
                };
            }
        }
    }

    /**
     * Shows at most one of the intersection highlight and its entry roads at a time. Each style
     * hides the other element before showing its own, and NONE hides both.
     */
    @Override
    public void setIntersectionStyle(final Intersection intersection, final IntersectionStyle style) {
        if (Log.verboseEnabled) {
            new StringBuilder("setIntersectionStyle(), intersection: ").append(intersection).append(", style: ").append(style);
        }

        if (Log.debugEnabled) {
            RendererUtils.assertClientThread();
        }

        synchronized (mapRenderer.getMapViewer2Lock()) {

            final CMapViewer2 mapViewer2 = mapRenderer.getMapViewer2();
            if (mapViewer2 != null) {
                // The id is read only when a viewer exists. Without one, the Runnable captures the
                // Intersection object and reads its id when it runs.
                final int intersectionId = intersection.getId();
                final CMapViewer2MapElementsSelection mapElementsSelection = mapViewer2.GetMapElementsSelection();

                switch (style) {
                    case NONE:
                        mapElementsSelection.HideIntersection(intersectionId);
                        mapElementsSelection.HideEntryRoads(intersectionId);
                        break;
                    case ACCENTUATED:
                        mapElementsSelection.HideEntryRoads(intersectionId);
                        mapElementsSelection.ShowIntersection(intersectionId);
                        break;
                    case ENTRY_ROADS:
                        mapElementsSelection.HideIntersection(intersectionId);
                        mapElementsSelection.ShowEntryRoads(intersectionId);
                        break;
                    default:
                        throw new IllegalStateException("Unknown IntersectionStyle: " + style);
                }
            } else {
                // Replaces any earlier pending intersection style, so only the latest intersection
                // styled without a viewer reaches initialize.
                pendingIntersectionStyleTask = new Runnable() {
                    @Override
                    public void run() {
                        setIntersectionStyle(intersection, style);
                    }
                };
            }
        }
    }

    /**
     * Shows or hides the restriction marker of every turn of one entry road, addressed through the
     * road's parent intersection.
     */
    @Override
    public void setIntersectionEntryRoadStyle(final EntryRoad entryRoad, final EntryRoadStyle style) {
        if (Log.verboseEnabled) {
            new StringBuilder("setIntersectionEntryRoadStyle(), entryRoad: ").append(entryRoad).append(", style: ")
                    .append(style);
        }

        if (Log.debugEnabled) {
            RendererUtils.assertClientThread();
        }

        synchronized (mapRenderer.getMapViewer2Lock()) {

            final CMapViewer2 mapViewer2 = mapRenderer.getMapViewer2();
            if (mapViewer2 != null) {

                // Each turn is addressed by three ids: the parent intersection, the entry road
                // (held as a short) and the turn's own id.
                final int intersectionId = entryRoad.getParentIntersection().getId();
                final short entryRoadId = entryRoad.getId();
                final CMapViewer2MapElementsSelection mapElementsSelection = mapViewer2.GetMapElementsSelection();

                // An entry road without turns changes nothing. The style switch runs once per
                // turn, and a style other than NONE or TURNS matches no case and leaves that turn
                // unchanged.
                for (final EntryRoad.Turn turn : entryRoad.getTurns()) {
                    TiMapViewer2TurnRestrictionType turnRestriction;
                    switch (style) {
                        case NONE:
                            mapElementsSelection.HideTurnRestriction(intersectionId, entryRoadId, turn.getId());
                            break;
                        case TURNS:

                            // TURNS maps each turn's restriction to the viewer's restriction type
                            // and logs a matching event. An unrecognised restriction throws
                            // UnsupportedOperationException, and turns handled earlier in the loop
                            // keep their new restriction.
                            final EntryRoad.Turn.TurnRestriction restriction = turn.getRestriction();
                            switch (restriction) {
                                case NEVER:
                                    if (EventLog.enabled) {
                                        EventLog.logEvent(EventType.TURN_RESTRICTION_NEVER);
                                    }
                                    turnRestriction = TiMapViewer2TurnRestrictionType.TiMapViewer2TurnRestrictionNever;
                                    break;
                                case ALLOWED:
                                    if (EventLog.enabled) {
                                        EventLog.logEvent(EventType.TURN_RESTRICTION_ALLOWED);
                                    }
                                    turnRestriction = TiMapViewer2TurnRestrictionType.TiMapViewer2TurnRestrictionAllowed;
                                    break;
                                case NOT_ALLOWED:
                                    if (EventLog.enabled) {
                                        EventLog.logEvent(EventType.TURN_RESTRICTION_NOT_ALLOWED);
                                    }
                                    turnRestriction = TiMapViewer2TurnRestrictionType.TiMapViewer2TurnRestrictionNotAllowed;
                                    break;
                                default:
                                    throw new UnsupportedOperationException("Unknown TurnRestriction: " + restriction);
                            }

                            mapElementsSelection.ShowTurnRestriction(intersectionId, entryRoadId, turn.getId(),
                                    turnRestriction);
                            break;
                    }
                }
            } else {
                // Like the other pending tasks, this replaces any earlier pending entry-road
                // style.
                pendingEntryRoadStyleTask = new Runnable() {
                    @Override
                    public void run() {
                        setIntersectionEntryRoadStyle(entryRoad, style);
                    }
                };
            }
        }
    }

    /**
     * Returns Integer.MIN_VALUE while no marker color has been set.
     */
    public int getMapMarkersColor() {
        return mapMarkersColor;
    }

    /**
     * Ensure that the {@link String} representation of the scheme is in file URL format.
     * 
     * @param scheme an URL with scheme {@code file://}.
     * @return the given scheme, if it's already in {@code file://} scheme format. Otherwise returns the scheme prefixed with
     *         {@code file://}.
     */
    private static String toFileUrl(final String scheme) {
        return scheme.startsWith("file://") ? scheme : "file://" + scheme;
    }

    /**
     * Loads a scheme URL into the viewer only when it differs from the last one loaded. Without a
     * viewer nothing happens and currentColorScheme stays unchanged, so the same URL is loaded
     * once a viewer exists.
     */
    private void loadColorScheme(final String colorScheme) {
        synchronized (mapRenderer.getMapViewer2Lock()) {
            final CMapViewer2 mapViewer2 = mapRenderer.getMapViewer2();
            if (mapViewer2 != null) {
            	if (Log.debugEnabled) {
            		new StringBuilder("New color scheme: ").append(colorScheme)
            		.append(" Current color scheme: ").append(currentColorScheme);
            	}
                // If applyColorScheme is called twice with the camera mode unchanged, the first
                // call loads the scheme and the second compares equal and skips the load.
                if (!currentColorScheme.equals(colorScheme)) {
                    mapViewer2.GetColorScheme().LoadColorScheme(colorScheme);
                    final CMapViewer2ColorScheme scheme = mapViewer2.GetColorScheme();
                    final CMapViewer2ViewControl viewControl = mapViewer2.GetViewControl();

                    // The overrides are written after LoadColorScheme so they land on the newly
                    // loaded scheme. The order of the three calls among themselves does not
                    // matter, since each sets different items.
                    applyRouteColors(scheme);
                    applyMarkerColor(scheme);
                    applyChevronColor(scheme);

                    viewControl.RefreshGroundTiles();

                    // Recorded only after the load and the overrides, so the next call with the
                    // same URL is skipped.
                    currentColorScheme = colorScheme;
                    if (EventLog.enabled) {
                        EventLog.logEvent(EventType.MAP_THEME_OVERRIDDEN);
                    }
                }
            }
        }
    }

    /**
     * Writes the four scheme items, and does nothing before setActiveRouteColors has stored
     * colors. A component left at Integer.MIN_VALUE is skipped by setSchemeColor rather than
     * written.
     */
    private void applyRouteColors(final CMapViewer2ColorScheme scheme) {
        if (routeColors != null) {
            setSchemeColor(scheme, "RouteTube", routeColors.getRouteTubeColor());
            setSchemeColor(scheme, "RouteUnderlay", routeColors.getRouteTubeUnderlayColor());
            setSchemeColor(scheme, "InstructionArrow", routeColors.getInstructionArrowColor());
            setSchemeColor(scheme, "InstructionArrowHighlighted", routeColors.getInstructionArrowHighlightColor());
        }
    }

    /**
     * Converts each of the four RGB colors to ABGR and sets them for the route handle in one call.
     * There is no Integer.MIN_VALUE check here, so every component is passed through.
     */
    private static void applyRouteColorsToViewer(final CMapViewer2 mapViewer2, final long routeHandle, final RouteColors routeColors) {
        mapViewer2.GetVisualFeaturesConfiguration().SetRouteColors(routeHandle, 
                ColorUtils.convertRGBtoABGR(routeColors.getRouteTubeColor()),
                ColorUtils.convertRGBtoABGR(routeColors.getRouteTubeUnderlayColor()),
                ColorUtils.convertRGBtoABGR(routeColors.getInstructionArrowColor()),
                ColorUtils.convertRGBtoABGR(routeColors.getInstructionArrowHighlightColor()));                
    }
    
    /**
     * Writes the marker color to the generic icon background item, but only once a color has been
     * set.
     */
    private void applyMarkerColor(final CMapViewer2ColorScheme scheme) {
        if (mapMarkersColor != Integer.MIN_VALUE) {
            setSchemeColor(scheme, "GenericIconBackgroundColor", mapMarkersColor);
        }
    }

    /**
     * Writes the chevron color to the GPS arrow item, but only once a color has been set.
     */
    private void applyChevronColor(final CMapViewer2ColorScheme scheme) {
        if (chevronColor != Integer.MIN_VALUE) {
            setSchemeColor(scheme, "GpsArrow", chevronColor);
        }
    }

    /**
     * Sets a color in the color scheme.
     */
    private static void setSchemeColor(final CMapViewer2ColorScheme scheme, final String schemeItem, 
            final int color) {

        if (Log.verboseEnabled) {
            new StringBuilder("doSetColorForItem(), schemeItem: ").append(schemeItem)
            .append(", color: 0x").append(Integer.toHexString(color));
        }

        // Integer.MIN_VALUE is the shared unset marker, so the value 0x80000000 can never be
        // written through this method. Any other value is converted to ABGR first.
        if (color != Integer.MIN_VALUE) {
            final int sigColor = ColorUtils.convertRGBtoABGR(color);
            scheme.SetColorForItem(schemeItem, sigColor);
        } else {
            if (Log.warnEnabled) {
                new StringBuilder("Failed to set color for scheme item: ").append(schemeItem)
                        .append(" because color is invalid");
            }
        }
    }

    /**
     * Maps the route style to the viewer's rendering style for one route handle and logs which
     * variant was chosen. A null style throws NullPointerException at the switch, before anything
     * is set.
     */
    private static void applyRouteStyleToViewer(final CMapViewer2 mapViewer2, final long routeHandle, 
            final RouteStyle routeStyle) {

        final TiMapViewer2RouteRenderingStyle routeRenderingStyle;
        switch (routeStyle) {
            case PLAIN:
                if (EventLog.enabled) {
                    EventLog.logEvent(EventType.ROUTE_TUBE_WITHOUT_DRIVING_DIRECTIONS);
                }
                routeRenderingStyle = TiMapViewer2RouteRenderingStyle.EiMapViewer2RouteRenderingStyle_Plain;
                break;
            case WITH_DIRECTION_MARKINGS:
                if (EventLog.enabled) {
                    EventLog.logEvent(EventType.ROUTE_TUBE_WITH_DRIVING_DIRECTIONS);
                }
                routeRenderingStyle = TiMapViewer2RouteRenderingStyle.EiMapViewer2RouteRenderingStyle_WithDirectionMarkings;
                break;
            default:
                throw new IllegalStateException("Unknown RouteStyle: " + routeStyle);
        }

        mapViewer2.GetVisualFeaturesConfiguration().SetRouteRenderingStyle(routeHandle, routeRenderingStyle);
    }

}
