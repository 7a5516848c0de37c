/*
 * Adapts the renderer kit's map visual controls to a CMapViewer2 instance. It keeps client-side
 * state: position accuracy, per-route visibility, per-type safety location visibility, enabled POI
 * categories and whether the camera is 3D. Each setter stores its value and, under the renderer's
 * viewer lock, pushes it to the viewer only when one is present. initialize() replays the stored
 * state onto the viewer, so settings made while no viewer exists are applied later. Two static
 * tables turn visual details and safety location types into stock layer ordinals. Layers created
 * here share one listener that records custom markers by handle in a shared map and removes layers
 * that report they are finished.
 */
package com.obsatro.navui.sigrendererkit2;

import static com.obsatro.navui.sigrendererutilkit.utils.RendererUtils.assertClientThread;
import static com.obsatro.navui.sigrendererutilkit.utils.RendererUtils.assertRenderingThread;

import com.obsatro.mapviewer2.mapviewer.CMapViewer2;
import com.obsatro.mapviewer2.mapviewer.CMapViewer2Layers;
import com.obsatro.mapviewer2.mapviewer.CMapViewer2VisualFeaturesConfiguration;
import com.obsatro.mapviewer2.mapviewer.TiMapViewer2LayerDataAvailability;
import com.obsatro.mapviewer2.mapviewer.TiMapViewer2StockLayer;
import com.obsatro.navui.rendererkit.MapCameraControl.CameraMode;
import com.obsatro.navui.rendererkit.MapVisualControl.MapVisualState;
import com.obsatro.navui.rendererkit.MapVisualControl.PositionAccuracy;
import com.obsatro.navui.rendererkit.MapVisualControl.SafetyLocationType;
import com.obsatro.navui.rendererkit.visual.CustomMapMarker;
import com.obsatro.navui.rendererkit.visual.CustomMapMarker$Icon;
import com.obsatro.navui.rendererkit.visual.MapLayer;
import com.obsatro.navui.sigrendererkit2.visual.SigCustomMapMarker2;
import com.obsatro.navui.sigrendererkit2.visual.SigMapLayer2;
import com.obsatro.navui.sigrendererutilkit.BaseMapVisualControl;
import com.obsatro.navui.sigrendererutilkit.utils.RendererUtils$LruMap;
import com.obsatro.navui.sigrendererutilkit.visual.BaseCustomMapMarker;
import com.obsatro.navui.sigrendererutilkit.visual.BaseMapLayer;
import com.obsatro.navui.sigrendererutilkit.visual.MapLayerListener;
import com.obsatro.navui.sigrendererutilkit.visual.SigMapVisualState;
import com.obsatro.navui.taskkit.Poi2;
import com.obsatro.navui.taskkit.PoiCategory;
import com.obsatro.navui.taskkit.route.Route;
import com.obsatro.navui.util.ComparisonUtil;
import com.obsatro.navui.util.Log;

import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class SigMapVisualControl2 extends BaseMapVisualControl<SigMapLayer2, Object> {

    /**
     * Maps each SafetyLocationType to the int ordinal of its safety-camera stock layer.
     * applySafetyLocationVisibility looks the ordinal up here and hands it to SetLayerVisibility,
     * so each type can be shown or hidden on its own.
     */
    private static final Map<SafetyLocationType, Integer> safetyLocationLayerIds;

    static {
        HashMap<SafetyLocationType, Integer> safetyLocationLayersIdsMap = new HashMap<SafetyLocationType, Integer>();
        safetyLocationLayersIdsMap.put(SafetyLocationType.FIXED,
                TiMapViewer2StockLayer.EiMapViewer2LayerSafetyCameras_FixedCamera.ordinal());
        safetyLocationLayersIdsMap.put(SafetyLocationType.MOBILE,
                TiMapViewer2StockLayer.EiMapViewer2LayerSafetyCameras_MobileCamera.ordinal());
        safetyLocationLayersIdsMap.put(SafetyLocationType.LIKELY_MOBILE_ZONES,
                TiMapViewer2StockLayer.EiMapViewer2LayerSafetyCameras_LikelyMobileCamera.ordinal());
        safetyLocationLayersIdsMap.put(SafetyLocationType.AVERAGE_SPEED_ZONES,
                TiMapViewer2StockLayer.EiMapViewer2LayerSafetyCameras_AverageSpeedZone.ordinal());
        safetyLocationLayersIdsMap.put(SafetyLocationType.SPEED_ENFORCEMENT_ZONES,
                TiMapViewer2StockLayer.EiMapViewer2LayerSafetyCameras_SpeedEnforcementZone.ordinal());
        safetyLocationLayersIdsMap.put(SafetyLocationType.RED_LIGHT_CAMS,
                TiMapViewer2StockLayer.EiMapViewer2LayerSafetyCameras_RedLightCamera.ordinal());
        safetyLocationLayersIdsMap.put(SafetyLocationType.TRAFFIC_RESTRICTION,
                TiMapViewer2StockLayer.EiMapViewer2LayerSafetyCameras_TrafficRestrictionCamera.ordinal());
        safetyLocationLayersIdsMap.put(SafetyLocationType.DANGER_ZONES,
                TiMapViewer2StockLayer.EiMapViewer2LayerSafetyCameras_DangerZone.ordinal());
        safetyLocationLayersIdsMap.put(SafetyLocationType.MOBILE_RISK_ZONES,
                TiMapViewer2StockLayer.EiMapViewer2LayerSafetyCameras_RiskZone.ordinal());
        safetyLocationLayersIdsMap.put(SafetyLocationType.BLACKSPOTS,
                TiMapViewer2StockLayer.EiMapViewer2LayerSafetyCameras_AccidentBlackspot.ordinal());
        // Wrapped as unmodifiable so the table cannot change after class initialization, since all
        // instances share it.
        safetyLocationLayerIds = Collections.unmodifiableMap(safetyLocationLayersIdsMap);

        // The completeness check runs only when verbose logging is on. It throws on the first
        // SafetyLocationType that has no put above, which fails class initialization, so a new
        // enum constant without a layer mapping is caught there.
        if (Log.verboseEnabled) {
            for (SafetyLocationType safetyLocationType : SafetyLocationType.values()) {
                if (!safetyLocationLayerIds.containsKey(safetyLocationType)) {
                    throw new RuntimeException("SafetyLocationType not mapped: " + safetyLocationType);
                }
            }
        }
    }

    /**
     * Maps each visual detail to the set of stock layers that render it. One detail can drive
     * several layers: BUILDINGS toggles four LOD layers and TERRAIN toggles both the 2D and 3D
     * elevation layers. applyDetailVisibility does not use the SAFETY_LOCATIONS entry and handles
     * it per type instead, but getDetailAvailability does use it.
     */
    private static final Map<MapVisualState.Detail, EnumSet<TiMapViewer2StockLayer> > detailLayerIds;
    static {
        // An EnumMap keyed by the Detail class keeps lookups to an array index and iterates in
        // enum order.
        Map<MapVisualState.Detail, EnumSet<TiMapViewer2StockLayer> > detailToStockLayers =
            new EnumMap<MapVisualState.Detail, EnumSet<TiMapViewer2StockLayer> >(MapVisualState.Detail.class);
        detailToStockLayers.put(MapVisualState.Detail.ACTIVE_ROUTE,
            EnumSet.of(TiMapViewer2StockLayer.EiMapViewer2LayerActiveRoute));
        detailToStockLayers.put(MapVisualState.Detail.ALTERNATIVE_ROUTE,
            EnumSet.of(TiMapViewer2StockLayer.EiMapViewer2LayerSecondaryRoutes));
        detailToStockLayers.put(MapVisualState.Detail.BUILDINGS,
            EnumSet.of(TiMapViewer2StockLayer.EiMapViewer2LayerBuildingsACMLod1,
                    TiMapViewer2StockLayer.EiMapViewer2LayerBuildingsACMLod2,
                    TiMapViewer2StockLayer.EiMapViewer2LayerBuildingsACMLod3,
                    TiMapViewer2StockLayer.EiMapViewer2LayerBuildingsACMLod4));
        detailToStockLayers.put(MapVisualState.Detail.LANDMARKS,
            EnumSet.of(TiMapViewer2StockLayer.EiMapViewer2LayerLandmarks));
        detailToStockLayers.put(MapVisualState.Detail.CURRENT_POSITION,
            EnumSet.of(TiMapViewer2StockLayer.EiMapViewer2LayerCurrentPosition));
        detailToStockLayers.put(MapVisualState.Detail.DESTINATION_ICON,
            EnumSet.of(TiMapViewer2StockLayer.EiMapViewer2LayerDestinationIcon));
        detailToStockLayers.put(MapVisualState.Detail.DEPARTURE_ICON,
                EnumSet.of(TiMapViewer2StockLayer.EiMapViewer2LayerDepartureIcon));
        detailToStockLayers.put(MapVisualState.Detail.FAVORITES,
            EnumSet.of(TiMapViewer2StockLayer.EiMapViewer2LayerFavoriteLocations));
        detailToStockLayers.put(MapVisualState.Detail.HOME,
            EnumSet.of(TiMapViewer2StockLayer.EiMapViewer2LayerHomeIcon));
        detailToStockLayers.put(MapVisualState.Detail.JUNCTIONS_VIEW,
            EnumSet.of(TiMapViewer2StockLayer.EiMapViewer2LayerJunctionsView));
        detailToStockLayers.put(MapVisualState.Detail.MARKED_LOCATIONS,
            EnumSet.of(TiMapViewer2StockLayer.EiMapViewer2LayerMarkedLocations));
        detailToStockLayers.put(MapVisualState.Detail.NODE_AND_CITY_NAMES,
            EnumSet.of(TiMapViewer2StockLayer.EiMapViewer2LayerNodeAndCityNames));
        detailToStockLayers.put(MapVisualState.Detail.ROAD_SHIELDS,
            EnumSet.of(TiMapViewer2StockLayer.EiMapViewer2LayerRoadShields));
        detailToStockLayers.put(MapVisualState.Detail.SAFETY_LOCATIONS,
            EnumSet.of(TiMapViewer2StockLayer.EiMapViewer2LayerSafetyCameras));
        detailToStockLayers.put(MapVisualState.Detail.STREET_NAMES,
            EnumSet.of(TiMapViewer2StockLayer.EiMapViewer2LayerStreetNames));
        detailToStockLayers.put(MapVisualState.Detail.TERRAIN,
            EnumSet.of(TiMapViewer2StockLayer.EiMapViewer2LayerTerrainElevation2D, TiMapViewer2StockLayer.EiMapViewer2LayerTerrainElevation3D));
        detailToStockLayers.put(MapVisualState.Detail.WAY_POINTS,
            EnumSet.of(TiMapViewer2StockLayer.EiMapViewer2LayerWaypointIcons));
        detailToStockLayers.put(MapVisualState.Detail.WORK,
            EnumSet.of(TiMapViewer2StockLayer.EiMapViewer2LayerWorkIcon));

        detailLayerIds = Collections.unmodifiableMap(detailToStockLayers);

        // Same verbose-only check for Detail. An unmapped detail would make detailLayerIds.get
        // return null, and the for-each loops in applyDetailVisibility and getDetailAvailability
        // would then throw NullPointerException.
        if (Log.verboseEnabled) {
            for (MapVisualState.Detail detail : MapVisualState.Detail.values()) {
                if (!detailLayerIds.containsKey(detail)) {
                    throw new RuntimeException("Detail not mapped: " + detail);
                }
            }
        }
    }

    private final SigRendererContext2 renderContext;

    /**
     * Supplies both the possibly null CMapViewer2 and the lock that guards it. Every method here
     * that touches the viewer fetches it inside synchronized(getMapViewer2Lock()) and checks it
     * for null first.
     */
    private final SigMapRenderer2       mapRenderer;
    /**
     * Visibility requested per safety location type, all true after construction. The layer
     * actually shown is this value ANDed with the SAFETY_LOCATIONS detail visibility. For example,
     * with the detail on and MOBILE set to false, the mobile camera layer stays hidden.
     */
    private final Map<SafetyLocationType, Boolean>      safetyLocationVisibility;

    /**
     * One listener instance is passed to every SigMapLayer2 this control creates, so marker
     * bookkeeping and layer removal all go through this object.
     */
    private final MapLayerListener<Long>    layerListener;

    /**
     * Keyed by marker handle; the listener adds and removes entries as layers report marker
     * changes.
     */
    final Map<Long, BaseCustomMapMarker> customMapMarkers;

    /**
     * Last accuracy requested, NONE until set; initialize replays it onto a new viewer.
     */
    private PositionAccuracy            positionAccuracy;
    /**
     * Last requested visibility per route handle, replayed by initialize for routes set before the
     * viewer existed.
     */
    private final Map<Long, Boolean>    routeVisibility;

    /**
     * POI categories currently enabled; initialize re-enables all of them in one call.
     */
    private final Set<PoiCategory>          enabledPoiCategories;

    /**
     * Flag indicating if our 3D camera mode is enabled.
     */
    private boolean camera3dEnabled;

    /**
     * Hook that receives the viewer's layers as a plain Object and casts them; when they are null
     * nothing is applied. SAFETY_LOCATIONS is expanded into one call per type, each combining the
     * detail flag with that type's own flag. Every other detail sets each of its mapped stock
     * layers to the same visibility.
     */
    @Override
    protected final void applyDetailVisibility(final Object mapViewerLayersObj,
            final MapVisualState.Detail detail,
            final boolean visibility) {
        final CMapViewer2Layers mapViewerLayer = (CMapViewer2Layers) mapViewerLayersObj;
        if (mapViewerLayer != null) {
            if (detail == MapVisualState.Detail.SAFETY_LOCATIONS) {
                for (final Map.Entry<SafetyLocationType, Boolean> entry : safetyLocationVisibility.entrySet()) {
                    final SafetyLocationType safetyLocationType = entry.getKey();
                    final boolean safetyLocationVisible = entry.getValue();
                    applySafetyLocationVisibility(mapViewerLayer, safetyLocationType,
                        visibility && safetyLocationVisible);
                }
            } else {
                for (TiMapViewer2StockLayer stockLayer : detailLayerIds.get(detail)) {
                    mapViewerLayer.SetLayerVisibility(stockLayer.ordinal(), visibility);
                }
            }
        }
    }

    /**
     * Must be built on the client thread (asserted in debug builds). It starts with no viewer
     * interaction; the stored defaults reach the viewer only through initialize or the setters.
     */
    SigMapVisualControl2(final SigRendererContext2 renderContext,
        final SigMapRenderer2 mapRenderer, final SigMapVisualState initVisualState,
        final Map<Long, BaseCustomMapMarker> customMapMarkers) {
        super(initVisualState);

        if (Log.debugEnabled) {
            assertClientThread();
        }

        positionAccuracy = PositionAccuracy.NONE;
        // Route visibility is kept in an LruMap constructed with 4, so only recent route handles
        // are held for replay.
        routeVisibility = new RendererUtils$LruMap<Long, Boolean>(4);
        enabledPoiCategories = new HashSet<PoiCategory>();
        layerListener = new MapLayerListener<Long>() {
            @Override
            public void onCustomMapMarkerAdded(final Long handle, final BaseCustomMapMarker customMapMarker) {
                if (Log.debugEnabled) {
                    assertClientThread();
                }
                // A second add for the same handle replaces the earlier marker in the map, and the
                // earlier one is no longer tracked.
                final CustomMapMarker oldRef = SigMapVisualControl2.this.customMapMarkers.put(handle, customMapMarker);
                if (oldRef != null) {
                    if (Log.errorEnabled) {
                        new StringBuilder("Added CustomMapMarker replaced an existing one: ").append(oldRef);
                    }
                }
            }

            @Override
            public void onCustomMapMarkerRemoved(final Long handle) {
                if (Log.debugEnabled) {
                    assertClientThread();
                }
                // Removing a handle that is not in the map changes nothing.
                if (SigMapVisualControl2.this.customMapMarkers.remove(handle) == null) {
                    if (Log.errorEnabled) {
                        new StringBuilder("Failed to remove CustomMapMarker because of no existing reference, with handle: ")
                            .append(handle);
                    }
                }
            }

            // A layer that reports it is finished must be a SigMapLayer2; checkAndGetInstanceOf
            // enforces the type before the layer is detached from this control.
            @Override
            public void onMapLayerFinished(final BaseMapLayer baseMapLayer) {
                SigMapLayer2 sigMapLayer =
                    ComparisonUtil.checkAndGetInstanceOf(baseMapLayer, SigMapLayer2.class);
                SigMapVisualControl2.this.removeMapLayer(sigMapLayer);
            }
        };
        // The caller's map is kept by reference, so marker changes recorded by the listener are
        // visible to whoever shares that map.
        this.customMapMarkers = customMapMarkers;
        this.renderContext = renderContext;
        this.mapRenderer = mapRenderer;
        this.safetyLocationVisibility = new HashMap<SafetyLocationType, Boolean>();
        // Every safety location type starts visible, so only the SAFETY_LOCATIONS detail decides
        // what is shown until a caller narrows it.
        for (final SafetyLocationType safetyLocationType : SafetyLocationType.values()) {
            safetyLocationVisibility.put(safetyLocationType, true);
        }
    }

    /**
     * Replays all stored state onto the current viewer while holding its lock. If the viewer is
     * still null, nothing happens and the state waits for a later call. The order is: visual
     * state, position accuracy, each layer's own initialize, route visibility, safety types, then
     * POI categories.
     */
    public void initialize() {

        if (Log.debugEnabled) {
            assertClientThread();
        }

        synchronized (mapRenderer.getMapViewer2Lock()) {
            final CMapViewer2 mapViewer2 = mapRenderer.getMapViewer2();
            if (mapViewer2 != null) {
                final CMapViewer2Layers layers = mapViewer2.GetLayers();
                applyVisualState(layers);
                final CMapViewer2VisualFeaturesConfiguration visualFeaturesConfig = mapViewer2
                    .GetVisualFeaturesConfiguration();
                applyPositionAccuracy(visualFeaturesConfig, positionAccuracy);
                // Each existing layer binds itself to the viewer; this covers layers created
                // before the viewer was available.
                for (final SigMapLayer2 layer : getLayers()) {
                    layer.initialize(mapViewer2);
                }
                if (!routeVisibility.isEmpty()) {
                    for (final Map.Entry<Long, Boolean> entry : routeVisibility.entrySet()) {
                        final long routeHandle = entry.getKey();
                        final boolean visible = entry.getValue();
                        if (Log.debugEnabled) {
                            new StringBuilder("routeHandle: ").append(routeHandle).append(", visible? ")
                                    .append(visible);
                        }
                        applyRouteVisibility(visualFeaturesConfig, routeHandle, visible);
                    }
                }
                // Uses the same AND of the per-type flag and the detail flag as
                // applyDetailVisibility, so the replayed result matches what a live change would
                // have produced.
                for (final Map.Entry<SafetyLocationType, Boolean> entry : safetyLocationVisibility.entrySet()) {
                    applySafetyLocationVisibility(layers, entry.getKey(),
                        entry.getValue() && getVisualState().getDetailVisibility(MapVisualState.Detail.SAFETY_LOCATIONS));
                }
                if (!enabledPoiCategories.isEmpty()) {
                    // enablePoiLayer needs a List and then calls addAll on enabledPoiCategories,
                    // so a separate copy is passed. Re-entering the same monitor is allowed
                    // because Java locks are reentrant.
                    enablePoiLayer(new ArrayList<PoiCategory>(enabledPoiCategories), true);
                }
            }
        }
    }

    /**
     * Called on the rendering thread (asserted in debug builds). It does not call the layers from
     * there; it posts a Runnable through the system adaptation, and the layers receive
     * onMapRendererUnavailable when that Runnable runs.
     */
    final void notifyMapRendererUnavailable() {

        if (Log.debugEnabled) {
            assertRenderingThread();
        }

        // Post the onMapRendererUnavailable event to the layers through the system adaptation
        renderContext.getSystemAdaptation().postRunnable(new Runnable() {
            @Override
            public void run() {
                if (!getLayers().isEmpty()) {
                    for (SigMapLayer2 layer : getLayers()) {
                        layer.onMapRendererUnavailable();
                    }
                }
            }
        });
    }

    /**
     * Client-thread call that asks every layer to refresh itself; it does not touch the viewer
     * lock.
     */
    final void refreshLayers() {
        if (Log.debugEnabled) {
            assertClientThread();
        }

        if (!getLayers().isEmpty()) {
            for (final SigMapLayer2 sigMapLayer : getLayers()) {
                sigMapLayer.refresh();
            }
        }
    }

    /**
     * Notifies the layers first, outside the viewer lock, and then toggles the sky layer only when
     * the mode crosses between 2D and 3D. For example, with the flag false, a 3D mode turns the
     * sky on and sets the flag; a second 3D mode changes nothing. If the viewer is null, the flag
     * is left unchanged, so the next call with a viewer still applies the switch.
     */
    final void handleCameraModeChange(final CameraMode newCameraMode) {
        if (Log.debugEnabled) {
            assertClientThread();
        }

        if (!getLayers().isEmpty()) {
            for (final SigMapLayer2 layer : getLayers()) {
                layer.onCameraModeChanged(newCameraMode);
            }
        }
        synchronized (mapRenderer.getMapViewer2Lock()) {
            final CMapViewer2 mapViewer2 = mapRenderer.getMapViewer2();
            if (mapViewer2 != null) {
                final CMapViewer2Layers layers = mapViewer2.GetLayers();
                final boolean newCamera3dEnabled = CameraMode.isCameraMode3d(newCameraMode);
                if (newCamera3dEnabled != camera3dEnabled) {
                    if (newCamera3dEnabled) {
                        layers.SetLayerVisibility(TiMapViewer2StockLayer.EiMapViewer2LayerSky.ordinal(), true);
                        if (Log.debugEnabled) {
                            new StringBuilder("Enabled sky layer for 3d CameraMode: ").append(newCameraMode);
                        }
                    } else {
                        layers.SetLayerVisibility(TiMapViewer2StockLayer.EiMapViewer2LayerSky.ordinal(), false);
                        if (Log.debugEnabled) {
                            new StringBuilder("Disabled sky layer for 2d CameraMode: ").append(newCameraMode);
                        }
                    }
                    camera3dEnabled = newCamera3dEnabled;
                }
            }
        }
    }

    /**
     * Unnamed layers are built with a null name and registered through addLayer; they share the
     * control's listener, renderer and context.
     */
    @Override
    public MapLayer newMapLayer(final boolean visibility) {
        return addLayer(new SigMapLayer2(renderContext, null, mapRenderer, layerListener, visibility));
    }

    /**
     * Same as the unnamed case, but registered under layerName through addNamedLayer.
     */
    @Override
    public MapLayer newMapLayer(final String layerName, final boolean visibility) {
        return addNamedLayer(layerName,
            new SigMapLayer2(renderContext, layerName, mapRenderer, layerListener, visibility));
    }

    /**
     * The marker is only constructed here with the context and its system adaptation; it is not
     * attached to a layer or added to customMapMarkers until a layer reports it through the
     * listener.
     */
    @Override
    public CustomMapMarker newCustomMapMarker(final CustomMapMarker$Icon icon) {
        if (Log.entryEnabled) {
            new StringBuilder("newCustomMapMarker(), icon: ").append(icon);
        }

        if (Log.debugEnabled) {
            assertClientThread();
        }

        return new SigCustomMapMarker2(renderContext, renderContext.getSystemAdaptation(), icon);
    }

    /**
     * The marker gets its icon from a file URI; like the other factories, it is only constructed
     * and not attached.
     */
    @Override
    public CustomMapMarker newCustomMapMarker(final URI iconFile) {
        if (Log.entryEnabled) {
            new StringBuilder("newCustomMapMarker(), iconFile: ").append(iconFile);
        }

        if (Log.debugEnabled) {
            assertClientThread();
        }

        return new SigCustomMapMarker2(renderContext, renderContext.getSystemAdaptation(), iconFile);
    }

    /**
     * The marker is built from a POI; like the other factories, it is only constructed and not
     * attached.
     */
    @Override
    public CustomMapMarker newCustomMapMarker(final Poi2 poi) {
        if (Log.entryEnabled) {
            new StringBuilder("newCustomMapMarker(), poi: ").append(poi);
        }

        if (Log.debugEnabled) {
            assertClientThread();
        }

        return new SigCustomMapMarker2(renderContext, renderContext.getSystemAdaptation(), poi);
    }

    /**
     * Lets the base class record the value first, then stores it here under the lock and applies
     * it if a viewer exists. A value other than NONE or GPS is stored before applyPositionAccuracy
     * throws, and initialize would meet the same value on replay.
     */
    @Override
    public void setPositionAccuracy(final PositionAccuracy positionAccuracy) {
        super.setPositionAccuracy(positionAccuracy);

        synchronized (mapRenderer.getMapViewer2Lock()) {
            this.positionAccuracy = positionAccuracy;
            CMapViewer2 mapViewer2 = mapRenderer.getMapViewer2();
            if (mapViewer2 != null) {
                applyPositionAccuracy(mapViewer2.GetVisualFeaturesConfiguration(), this.positionAccuracy);
            }
        }
    }

    /**
     * The route must not be null, because its handle is read before anything else. The visibility
     * is stored even with no viewer, so initialize can apply it later.
     */
    @Override
    public void setRouteVisibility(final Route route, final boolean visible) {
        if (Log.entryEnabled) {
            new StringBuilder("setRouteVisibility(), route: ").append(route).append(", visible? ").append(visible);
        }

        if (Log.debugEnabled) {
            assertClientThread();
        }

        final long routeHandle = route.getRouteHandle();

        synchronized (mapRenderer.getMapViewer2Lock()) {
            routeVisibility.put(routeHandle, visible);
            final CMapViewer2 mapViewer2 = mapRenderer.getMapViewer2();
            if (mapViewer2 != null) {
                applyRouteVisibility(mapViewer2.GetVisualFeaturesConfiguration(), routeHandle, visible);
            }
        }
    }

    /**
     * Turns the category list into an array of category codes and sends it in one
     * SetPoiCategoryVisibility call. For example, two categories give an array of length 2. An
     * empty list sends a zero-length array. The tracked set is updated whether or not a viewer
     * exists.
     */
    @Override
    public void enablePoiLayer(final List<PoiCategory> poiCategories, final boolean visible) {
        if (Log.entryEnabled) {
            new StringBuilder("enablePoiLayer(), POI categories: ").append(poiCategories)
                    .append(", enable? ").append(visible);
        }

        if (Log.debugEnabled) {
            assertClientThread();
        }

        synchronized (mapRenderer.getMapViewer2Lock()) {
            final CMapViewer2 mapViewer2 = mapRenderer.getMapViewer2();
            if (mapViewer2 != null) {
                final CMapViewer2VisualFeaturesConfiguration visualFeaturesConfiguration = mapViewer2
                    .GetVisualFeaturesConfiguration();
                final long[] poiCategoryCodes = new long[poiCategories.size()];
                for (int poiCategoryIndex = 0; poiCategoryIndex < poiCategories.size(); poiCategoryIndex++) {
                    poiCategoryCodes[poiCategoryIndex] = poiCategories.get(poiCategoryIndex).getCategoryCode();
                }
                visualFeaturesConfiguration.SetPoiCategoryVisibility(poiCategoryCodes, visible);
            }
            // Enabling adds the categories and disabling removes them, so the set holds exactly
            // what initialize should re-enable.
            if (visible) {
                enabledPoiCategories.addAll(poiCategories);
            } else {
                enabledPoiCategories.removeAll(poiCategories);
            }
        }
    }

    /**
     * A null type is passed only to the base class and is neither stored nor applied. For a
     * non-null type, the flag is stored before the lock is taken, and the applied visibility is
     * ANDed with the SAFETY_LOCATIONS detail.
     */
    @Override
    public void setSafetyLocationTypeVisibility(final SafetyLocationType type, final boolean visible) {
        super.setSafetyLocationTypeVisibility(type, visible);

        if (type != null) {
            this.safetyLocationVisibility.put(type, visible);
            synchronized (mapRenderer.getMapViewer2Lock()) {
                CMapViewer2 mapViewer2 = mapRenderer.getMapViewer2();
                if (mapViewer2 != null) {
                    applySafetyLocationVisibility(mapViewer2.GetLayers(), type,
                        visible && getVisualState().getDetailVisibility(MapVisualState.Detail.SAFETY_LOCATIONS));
                }
            }
        }
    }

    /**
     * Passes null layers to applyState when there is no viewer, so the base class can still record
     * the new state without touching any layers.
     */
    @Override
    public void setVisualState(final MapVisualState state) {
        if (Log.entryEnabled) {
            new StringBuilder("setVisualState(), state: ").append(state);
        }
        if (Log.debugEnabled) {
            assertClientThread();
        }
        synchronized (mapRenderer.getMapViewer2Lock()) {
            final CMapViewer2 mapViewer2 = mapRenderer.getMapViewer2();
            final CMapViewer2Layers layers = mapViewer2 == null ? null : mapViewer2.GetLayers();
            applyState(layers, state, false);
        }
    }

    /**
     * Returns true if any stock layer mapped to the detail reports EiMapViewer2LayerDataAvailable,
     * and false when no viewer exists. For example, BUILDINGS with data only for the LOD2 layer
     * returns true.
     */
    @Override
    public boolean getDetailAvailability(final MapVisualState.Detail detail) {
        boolean detailAvailable = false;
        synchronized (mapRenderer.getMapViewer2Lock()) {
            final CMapViewer2 mapViewer2 = mapRenderer.getMapViewer2();
            if (mapViewer2 != null) {
                final CMapViewer2Layers layers = mapViewer2.GetLayers();
                for (TiMapViewer2StockLayer stockLayer : detailLayerIds.get(detail)) {
                    detailAvailable |= layers.GetLayerDataAvailability(stockLayer.ordinal()) == TiMapViewer2LayerDataAvailability.EiMapViewer2LayerDataAvailable;
                }
            }
        }
        return detailAvailable;
    }

    /**
     * Forwards to the viewer's view control; it does nothing while no viewer is present.
     */
    @Override
    public void refreshGroundTiles() {
        synchronized (mapRenderer.getMapViewer2Lock()) {
            final CMapViewer2 mapViewer2 = mapRenderer.getMapViewer2();
            if (mapViewer2 != null) {
                mapViewer2.GetViewControl().RefreshGroundTiles();
            }
        }
    }

    /**
     * NONE turns on the position-lost display and GPS turns it off. Any other value throws
     * UnsupportedOperationException rather than leaving the display unchanged.
     */
    private static void applyPositionAccuracy(final CMapViewer2VisualFeaturesConfiguration visualFeaturesConfig,
                                              final PositionAccuracy positionAccuracy) {
        if (Log.entryEnabled) {
            new StringBuilder("doSetPositionAccuracy(), positionAccuracy: ").append(positionAccuracy);
        }
        switch (positionAccuracy) {
            case NONE:
                visualFeaturesConfig.SetShowPositionLost(true);
                break;
            case GPS:
                visualFeaturesConfig.SetShowPositionLost(false);
                break;
            default:
                throw new UnsupportedOperationException("Unknown PositionAccuracy: " + positionAccuracy);
        }
    }

    private static void applyRouteVisibility(final CMapViewer2VisualFeaturesConfiguration visualFeaturesConfig,
                                             final long routeHandle, final boolean visible) {
        if (Log.entryEnabled) {
            new StringBuilder("doSetRouteVisibility(), routeHandle: ").append(routeHandle)
                    .append(", visible? ").append(visible);
        }
        visualFeaturesConfig.SetRouteVisibility(routeHandle, visible);
    }

    /**
     * Converts the type to its stock layer ordinal through safetyLocationLayerIds; the visible
     * argument must already include the detail flag.
     */
    private static void applySafetyLocationVisibility(final CMapViewer2Layers layers,
                                                      final SafetyLocationType type, final boolean visible) {
        if (Log.debugEnabled) {
            new StringBuilder("doSetSafetyLocationTypeVisibility(), safetyLocationType: ").append(type)
                    .append(", visible? ").append(visible);
        }
        layers.SetLayerVisibility(safetyLocationLayerIds.get(type), visible);
    }

}
