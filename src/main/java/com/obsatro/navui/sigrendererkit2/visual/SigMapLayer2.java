/*
 * Keeps this layer's custom map markers together with their WGS84 coordinates, and mirrors them as
 * custom elements on CustomLayers of the renderer's CMapViewer2. The main layer holds pushpin
 * markers. A second layer is made lazily for POI-icon markers that have no tier icon. Each marker
 * becomes a JSON description; the element handle the viewer returns is stored on the marker and
 * reported to the listener. Calls that reach the map do nothing while the viewer is absent or the
 * main layer handle is 0, so markers added early wait in the map and initialize puts them on the
 * map later. In tiered mode, a marker's place in insertion order sets its tier level, and
 * tierMarkers puts it on the map.
 */
package com.obsatro.navui.sigrendererkit2.visual;

import com.obsatro.mapviewer2.mapviewer.CMapViewer2;
import com.obsatro.mapviewer2.mapviewer.CMapViewer2Layers;
import com.obsatro.mapviewer2.mapviewer.CMapViewer2ViewControl;
import com.obsatro.navui.rendererkit.MapCameraControl;
import com.obsatro.navui.rendererkit.RendererContext;
import com.obsatro.navui.rendererkit.visual.CustomMapMarker;
import com.obsatro.navui.rendererkit.visual.CustomMapMarker$Icon;
import com.obsatro.navui.sigrendererutilkit.visual.BaseCustomMapMarker$AnchorPoint;
import com.obsatro.navui.sigrendererkit2.SigMapRenderer2;
import com.obsatro.navui.sigrendererkit2.SigRendererContext2;
import com.obsatro.navui.sigrendererutilkit.utils.ColorUtils;
import com.obsatro.navui.sigrendererutilkit.utils.RendererUtils;
import com.obsatro.navui.sigrendererutilkit.visual.BaseCustomMapMarker;
import com.obsatro.navui.sigrendererutilkit.visual.BaseMapLayer;
import com.obsatro.navui.sigrendererutilkit.visual.MapLayerListener;
import com.obsatro.navui.taskkit.route.Wgs84Coordinate;
import com.obsatro.navui.util.BoundingBox;
import com.obsatro.navui.util.ComparisonUtil;
import com.obsatro.navui.util.Log;

import java.net.URI;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;

/**
 * Builds on BaseMapLayer for the tiered flag, tier number, tier scales, visibility and finished
 * state, and reacts to that base through onTierChanged and onStateChanged.
 */
public class SigMapLayer2 extends BaseMapLayer {

    private final SigMapRenderer2 mapRenderer;

    /**
     * Told about every element handle that is created or released through addMarkerToMap and
     * removeMarkerFromMap, and told once when the layer finishes.
     */
    private final MapLayerListener<Long> mapLayerListener;

    private final SigRendererContext2 rendererContext;

    /**
     * The insertion order of this LinkedHashMap is the tier order. Putting an existing key again
     * only replaces its coordinate and keeps its position, so re-adding a marker does not move it
     * to a later tier.
     */
    private final Map<SigCustomMapMarker2, Wgs84Coordinate> markerCoordinates =
            new LinkedHashMap<SigCustomMapMarker2, Wgs84Coordinate>();

    /*
     * Handle for the CustomLayer managed by this class, only 0 when CMapViewer2 is uninitialized.
     */
    private long layerHandle = 0;

    /*
     * Handle for the separate CustomLayer that holds the POI markers without tier icon, 0 while there is none.
     */
    private long poiLayerHandle = 0;

    /**
     * Set to true by the first POI-icon marker and never reset in this class. Because of it,
     * initialize recreates the POI layer for a new viewer even after onMapRendererUnavailable has
     * zeroed poiLayerHandle.
     */
    private boolean poiLayerNeeded;

    /**
     * The layer reaches the map at once only if the renderer already has a viewer. Otherwise
     * layerHandle stays 0 until initialize is called with one, and until then markers are kept
     * only in markerCoordinates.
     */
    public SigMapLayer2(SigRendererContext2 rendererContext, String name, SigMapRenderer2 mapRenderer,
            MapLayerListener<Long> listener, boolean useTiering) {
        super(useTiering, name, rendererContext);

        if (Log.ENTRY) {
            new StringBuilder("SigMapLayer2(), name: ").append(name).append(", mapRenderer: ").append(mapRenderer)
                    .append(", listener: ").append(listener).append(", useTiering: ").append(useTiering);
        }
        if (Log.DEBUG) {
            RendererUtils.assertClientThread();
        }

        this.rendererContext = rendererContext;
        this.mapRenderer = mapRenderer;
        this.mapLayerListener = listener;
        // Seeds the base class's 3D flag from the camera mode in effect at construction.
        setCameraMode3d(MapCameraControl.CameraMode.isCameraMode3d(mapRenderer.getMapCameraControl().getCameraMode()));

        // Holding the viewer lock keeps the viewer from changing between the null check and the
        // layer creation in initialize.
        synchronized (mapRenderer.getMapViewer2Lock()) {
            CMapViewer2 mapViewer2 = mapRenderer.getMapViewer2();
            if (mapViewer2 != null) {
                initialize(mapViewer2);
            }
        }
    }

    /**
     * Creates the CustomLayer(s) of this layer on the given {@link CMapViewer2} and puts the markers
     * that were already added on the map.
     */
    public void initialize(CMapViewer2 mapViewer2) {
        if (Log.DEBUG) {
            RendererUtils.assertClientThread();
        }
        // A non-zero layerHandle is what lets addMarkerToMap, removeMarkerFromMap, refresh, clear
        // and onStateChanged touch the map.
        layerHandle = mapViewer2.GetLayers().CreateCustomLayer(0L);
        if (Log.DEBUG) {
            new StringBuilder("Created CMapViewer2 CustomLayer with handle: ").append(layerHandle);
        }
        if (poiLayerNeeded) {
            // POI markers were added before, so the POI layer is needed as well
            createPoiLayer(mapViewer2);
        }

        if (!isVisible()) {
            // apply the hidden state to the new layer
            onStateChanged();
        }
        if (!markerCoordinates.isEmpty()) {
            // markers added before the map was available
            if (Log.DEBUG) {
                new StringBuilder("Already got '").append(markerCoordinates.size())
                        .append("' CustomMapMarker(s), putting it/them on the map");
            }
            // onTierChanged takes the viewer lock again, which is allowed because Java monitors
            // are reentrant when the constructor already holds it. It assigns tier levels and adds
            // every marker that has no handle.
            if (tiered) {
                onTierChanged(); // tiering puts them on the map
            } else {
                // ordinary add the CustomMapMarker(s)
                for (Map.Entry<SigCustomMapMarker2, Wgs84Coordinate> entry : markerCoordinates.entrySet()) {
                    addMarkerToMap(entry.getKey(), entry.getValue());
                }
            }
        }
    }

    /**
     * Informs the layer there is no map renderer.
     * The layer will reset internal handles of layer itself as well as its markers.
     */
    public void onMapRendererUnavailable() {
        if (Log.DEBUG) {
            RendererUtils.assertClientThread();
        }
        // The layers are gone, so we need to reset the layer handles:
        layerHandle = 0;
        poiLayerHandle = 0;

        // With every handle back at 0, removeMarkerElement will not release old elements on a
        // later viewer, and tierMarkers treats each marker as new.
        for (SigCustomMapMarker2 customMapMarker : markerCoordinates.keySet()) {
            // handle == 0 signals invalid handle for map
            customMapMarker.setHandle(0L);
        }
    }

    /**
     * Overwrites poiLayerHandle. Callers reach it only while poiLayerNeeded is, or is just
     * becoming, true.
     */
    private void createPoiLayer(CMapViewer2 mapViewer2) {
        poiLayerHandle = mapViewer2.GetLayers().CreateCustomLayer(0L);
        if (Log.DEBUG) {
            new StringBuilder("Created CMapViewer2 CustomLayer for POIs with handle: ").append(poiLayerHandle);
        }
    }

    /**
     * Rebuilds each marker's element from the marker's and renderer's current values, such as the
     * icon and marker colour. It calls the element helpers directly, so the listener is not told
     * about the old or new handles, even though every handle changes.
     */
    public void refresh() {
        if (Log.DEBUG) {
            RendererUtils.assertClientThread();
        }

        synchronized (mapRenderer.getMapViewer2Lock()) {
            CMapViewer2 mapViewer2 = mapRenderer.getMapViewer2();
            if (mapViewer2 != null && layerHandle != 0) {
                for (Entry<SigCustomMapMarker2, Wgs84Coordinate> entry : markerCoordinates.entrySet()) {
                    final SigCustomMapMarker2 marker = entry.getKey();
                    final Wgs84Coordinate coordinate = entry.getValue();
                    removeMarkerElement(mapViewer2, marker);
                    addMarkerElement(mapViewer2, marker, coordinate);
                }
            }
        }
    }

    public BoundingBox calculateBoundingBoxes() {
        return computeBoundingBox(markerCoordinates.values());
    }

    @Override
    public String toString() {
        final StringBuilder builder = new StringBuilder().append("\"").append(name).append("\" ").append("... ").append(
                getClass().getName());
        final String hashcode = Integer.toHexString(hashCode());
        if (isActive()) {
            return builder.append("(handle: ").append(layerHandle).append(", size: ").append(size()).append(
                    ", useTiering? ").append(tiered).append(")@").append(hashcode).toString();
        }
        return builder.append("(handle: ").append(layerHandle).append(", -- FINISHED --)@").append(hashcode).toString();
    }

    @Override
    public void add(Wgs84Coordinate coord, CustomMapMarker customMapMarker, boolean applyTiering) {
        if (Log.ENTRY) {
            new StringBuilder("add(), coord: ").append(coord).append(", customMapMarker: ").append(customMapMarker)
                    .append(", applyTiering: ").append(applyTiering);
        }
        if (Log.DEBUG) {
            RendererUtils.assertClientThread();
        }
        checkNotFinished();

        if ((coord == null) || (customMapMarker == null)) {
            throw new IllegalArgumentException("Null parameter");
        }

        if (!poiLayerNeeded && customMapMarker.getIcon() == CustomMapMarker$Icon.POI) {
            // lazy creation of POI layer just prior the first POI marker is added
            poiLayerNeeded = true;
            // With no viewer yet, only the flag is set, and initialize creates the POI layer once
            // a viewer arrives.
            synchronized (mapRenderer.getMapViewer2Lock()) {
                CMapViewer2 mapViewer2 = mapRenderer.getMapViewer2();
                if (mapViewer2 != null) {
                    createPoiLayer(mapViewer2);
                }
            }
        }

        SigCustomMapMarker2 marker = (SigCustomMapMarker2) customMapMarker;
        // previous is non-null only when this marker was already in this layer. The marker keeps
        // its original position in the iteration order.
        final Wgs84Coordinate previous = markerCoordinates.put(marker, coord);
        marker.setCoordinate(coord);
        marker.setMapLayer(this);
        // In a tiered layer new markers reach the map only through tierMarkers, so with applyTiering
        // false the marker stays off the map until the next tier change. A marker of this layer that
        // is already on the map is rebuilt at once at its new coordinate.
        if (!tiered || (previous != null && marker.hasHandle())) {
            // without tiering, get the custom map marker on the map immediately
            addMarkerToMap(marker, coord);
        }

        // Re-tiers the whole layer, not just this marker, and puts any markers still without a
        // handle on the map.
        if (applyTiering) {
            onTierChanged();
        }
    }

    @Override
    public boolean remove(CustomMapMarker customMapMarker) {
        if (Log.VERBOSE) {
            new StringBuilder("remove(), customMapMarker: ").append(customMapMarker);
        }
        if (Log.DEBUG) {
            RendererUtils.assertClientThread();
        }
        checkNotFinished();

        if (customMapMarker == null) {
            throw new IllegalArgumentException("Null parameter");
        }

        final SigCustomMapMarker2 marker = (SigCustomMapMarker2) customMapMarker;
        final Wgs84Coordinate coord = markerCoordinates.remove(marker);
        if (coord != null) {
            removeMarkerFromMap(marker);
            marker.releaseUserLocation();
        }
        marker.setCoordinate(null);
        marker.setMapLayer(null);
        return coord != null;
    }

    @Override
    public void clear() {
        if (Log.DEBUG) {
            RendererUtils.assertClientThread();
        }
        checkNotFinished();

        // Elements are released only while the main layer exists. The coordinate map is emptied in
        // every case.
        synchronized (mapRenderer.getMapViewer2Lock()) {
            if (layerHandle != 0) {
                for (SigCustomMapMarker2 customMapMarker : markerCoordinates.keySet()) {
                    removeMarkerFromMap(customMapMarker);
                    customMapMarker.releaseUserLocation();
                    customMapMarker.setMapLayer(null);
                }
            }
            markerCoordinates.clear();
        }
    }

    @Override
    public boolean contains(CustomMapMarker customMapMarker) {
        if (Log.DEBUG) {
            RendererUtils.assertClientThread();
        }

        if (customMapMarker == null) {
            throw new IllegalArgumentException("CustomMapMarker can't be null");
        }

        final SigCustomMapMarker2 customMarker = (SigCustomMapMarker2) customMapMarker;
        return markerCoordinates.containsKey(customMarker);
    }

    @Override
    public boolean isEmpty() {
        if (Log.DEBUG) {
            RendererUtils.assertClientThread();
        }
        return markerCoordinates.isEmpty();
    }

    @Override
    public int size() {
        if (Log.DEBUG) {
            RendererUtils.assertClientThread();
        }
        return markerCoordinates.size();
    }

    @Override
    public void finish() {
        if (Log.DEBUG) {
            RendererUtils.assertClientThread();
        }
        checkNotFinished();

        // clear the layer
        clear();

        // release the CMapViewer2 CustomLayer
        synchronized (mapRenderer.getMapViewer2Lock()) {
            CMapViewer2 mapViewer2 = mapRenderer.getMapViewer2();
            if (mapViewer2 != null) {
                mapViewer2.GetLayers().ReleaseCustomLayer(layerHandle);
                if (poiLayerHandle != 0) {
                    mapViewer2.GetLayers().ReleaseCustomLayer(poiLayerHandle);
                }
            }
        }

        mapLayerListener.onMapLayerFinished(this);

        finish2();
        setInvisible();
    }

    @Override
    protected final void onTierChanged() {
        if (Log.ENTRY) {
            new StringBuilder("applyTiering(), mFirstTier: ").append(getTier());
        }
        if (Log.DEBUG) {
            RendererUtils.assertClientThread();
        }

        synchronized (mapRenderer.getMapViewer2Lock()) {
            CMapViewer2 mapViewer2 = mapRenderer.getMapViewer2();
            if (mapViewer2 != null) {
                tierMarkers(mapViewer2);
            }
        }
    }

    /**
     * Only markers with no handle, or whose tier level changed, are touched. Unchanged markers
     * keep their current element.
     */
    private void tierMarkers(CMapViewer2 mapViewer2) {
        if (markerCoordinates.size() > 0) {
            if (Log.VERBOSE) {
                new StringBuilder("Applying tiering to: ").append(markerCoordinates.size()).append(" map markers");
            }
            calculateBoundingBoxes();

            CMapViewer2ViewControl viewControl = mapViewer2.GetViewControl();
            // The lowest tier scale is five times the viewer's minimum scale, so for example a
            // minimum of 2000 gives 10000. The viewer's maximum scale is the upper bound.
            long markerTierScales = viewControl.GetMinScale() * 5L;
            updateTierScales(markerTierScales, viewControl.GetMaxScale());

            int i = 0;
            for (Entry<SigCustomMapMarker2, Wgs84Coordinate> entry : markerCoordinates.entrySet()) {
                final SigCustomMapMarker2 marker = entry.getKey();
                final Wgs84Coordinate coord = entry.getValue();

                // Each run of ten markers in insertion order shares a level, shifted by the
                // current tier. With getTier() at 2, index 5 gets 5/10-2 = -2 and index 34 gets
                // 3-2 = 1. setTierLevel reports whether the level changed.
                final boolean tiersChanged = marker.setTierLevel((i++) / 10 - getTier());
                if (!marker.hasHandle()) {
                    addMarkerToMap(marker, coord); // triggers the map to render it
                } else if (tiersChanged) {
                    // we already got a handle
                    // Needs to be re-added to the CMapViewer2 CustomLayer to apply tier change:
                    removeMarkerFromMap(marker);
                    addMarkerToMap(marker, coord);
                }
            }
        }
    }

    @Override
    protected final void onStateChanged() {
        synchronized (mapRenderer.getMapViewer2Lock()) {
            CMapViewer2 mapViewer2 = mapRenderer.getMapViewer2();
            if (mapViewer2 == null || layerHandle == 0) {
                return;
            }

            final boolean visible = isVisibleAtScale();
            if (tiered && visible) {
                // tiers are recalculated for visible elements only
                tierMarkers(mapViewer2);
            }
            CMapViewer2Layers layerControl = mapViewer2.GetLayers();
            layerControl.SetLayerVisibility(layerHandle, visible);
            if (poiLayerHandle != 0) {
                layerControl.SetLayerVisibility(poiLayerHandle, visible);
            }
        }
    }

    /**
     * Returns true only when the viewer gave back a non-zero handle, and only then is the listener
     * told. A marker already on the map is released first, and that release is reported, so it
     * never has two elements.
     */
    private boolean addMarkerToMap(SigCustomMapMarker2 customMarker, Wgs84Coordinate coordinate) {
        boolean elementAdded = false;
        synchronized (mapRenderer.getMapViewer2Lock()) {
            final CMapViewer2 mapViewer2 = mapRenderer.getMapViewer2();
            if (mapViewer2 == null || layerHandle == 0) {
                return elementAdded;
            }

            if (customMarker.hasHandle()) {
                // in case we're on the map already, at first remove it
                if (Log.WARN) {
                    new StringBuilder("Adding CustomMapMarker that is already on the map: ").append(customMarker);
                }
                removeMarkerFromMap(customMarker);
            }

            final long elementHandle = addMarkerElement(mapViewer2, customMarker, coordinate);
            elementAdded = (elementHandle != 0);
            if (elementAdded) {
                // notify only when the map returned an actual handle
                mapLayerListener.onCustomMapMarkerAdded(elementHandle, customMarker);
            }
        }
        return elementAdded;
    }

    /**
     * The listener hears the released handle. A marker with no handle only produces a warning.
     */
    private boolean removeMarkerFromMap(SigCustomMapMarker2 customMarker) {
        synchronized (mapRenderer.getMapViewer2Lock()) {
            final CMapViewer2 mapViewer2 = mapRenderer.getMapViewer2();
            if (mapViewer2 != null && layerHandle != 0) {
                final long elementHandle = removeMarkerElement(mapViewer2, customMarker);

                if (elementHandle != 0) {
                    mapLayerListener.onCustomMapMarkerRemoved(elementHandle);
                } else if (Log.WARN) {
                    new StringBuilder("Can't remove CustomMapMarker from map because handle is invalid, marker: ")
                            .append(customMarker);
                }
            }
        }
        return false;
    }

    /**
     * The marker's icon and tier icon decide which CustomLayer is used and which JSON is built.
     * The resulting handle, 0 on failure or when the POI layer does not exist, is stored on the
     * marker and returned.
     */
    private long addMarkerElement(CMapViewer2 mapViewer2, SigCustomMapMarker2 marker,
            Wgs84Coordinate coordinate) {
        long elementHandle = 0;

        // A POI marker that has a tier icon falls through to the pushpin branch on the main layer.
        if (marker.getIcon() == CustomMapMarker$Icon.POI && marker.getTierIcon() == null) {
            // Custom POI marker without tiering info goes into POI layer
            if (poiLayerHandle != 0) {
                final RendererContext.MapItemResolver resolver = rendererContext.getMapItemResolver();
                String json;
                // The icon source is chosen in this order: an explicit icon file; then the POI's
                // icon set in map form; then the POI's category code; then the marker's category
                // icon set; and finally the category code.
                if (marker.getIconFile() != null) {
                    // icon, just use it
                    json = poiIconJson(coordinate.getLatitude(), coordinate.getLongitude(), marker.getIconFile().toString());
                } else if (marker.getPoi() != null) {
                    // resolve the icon into maps format if there is one
                    String iconSetId = resolver.getIconSetIdForPoi(marker.getPoi(), null);
                    if (ComparisonUtil.isNotEmpty(iconSetId)) {
                        final String iconInMapsForm = resolver.convertIconSetIdToMapForm(iconSetId);
                        json = poiIconJson(coordinate.getLatitude(), coordinate.getLongitude(), iconInMapsForm);
                    } else {
                        long categoryCode = marker.getPoi().getCategory().getCategoryCode();
                        json = poiCategoryJson(coordinate.getLatitude(), coordinate.getLongitude(), categoryCode);
                    }
                } else if (ComparisonUtil.isNotEmpty(marker.getPoiCategory().getIconSetId())) {
                    // resolve category icon, if possible, to maps format
                    String iconSetId = marker.getPoiCategory().getIconSetId();
                    json = poiIconJson(coordinate.getLatitude(), coordinate.getLongitude(),
                            resolver.convertIconSetIdToMapForm(iconSetId));
                } else {
                    // use the category code
                    long categoryCode = marker.getPoiCategory().getCategoryCode();
                    json = poiCategoryJson(coordinate.getLatitude(), coordinate.getLongitude(), categoryCode);
                }
                elementHandle = addElementsFromJson(mapViewer2, poiLayerHandle, json);
            } else if (Log.WARN) {
            }
        } else {
            // Pushpin branch: the element is built from the marker's icon, optional foreground
            // icon, anchor and angle.
            final BaseCustomMapMarker$AnchorPoint anchorPoint = marker.getAnchorPoint();
            boolean autoRotate = marker.hasCustomAnchorPoint();
            final int latitude = coordinate.getLatitude();
            final int longitude = coordinate.getLongitude();
            final URI iconFile = marker.getIconFile();
            final URI foregroundIconFile = marker.getExtraForegroundIconFile();
            final float anchorX = anchorPoint.getX();
            final float anchorY = anchorPoint.getY();
            final int angle = marker.getAngle();

            // Coordinates are stored as integer microdegrees and written as decimal degrees, so a
            // latitude of 51123400 becomes 51.1234.
            String json = "{ \"type\": \"pushpin\", \"latitude\": " + latitude / 1E06F;
            json += ", \"longitude\": " + longitude / 1E06F;
            // The marker must have an icon file here, or toString throws NullPointerException.
            json += ", \"icon\": \"" + iconFile.toString() + "\"";
            if (foregroundIconFile != null) {
                json += ", \"foregroundIcon\": \"" + foregroundIconFile.toString() + "\"";
                String jsonColor = "";
                // Integer.MIN_VALUE means no marker colour is set, and then no colour is emitted.
                // Otherwise 0x3366CC gives channels 0x33, 0x66 and 0xCC, each passed through
                // normalizeColor. Locale.ENGLISH keeps the decimal separator a dot, as JSON needs.
                // Colour is written only for markers that have a foreground icon.
                int normalizedColor = mapRenderer.getMapMarkersColor();
                if (normalizedColor != Integer.MIN_VALUE) {
                    final float red = ColorUtils.normalizeColor((normalizedColor & 0xFF0000) >> 16);
                    final float green = ColorUtils.normalizeColor((normalizedColor & 0xFF00) >> 8);
                    final float blue = ColorUtils.normalizeColor(normalizedColor & 0xFF);
                    jsonColor =
                            "\"color\": { \"red\": " + String.format(Locale.ENGLISH, "%.2f", red) + ", "
                                    + "\"green\": " + String.format(Locale.ENGLISH, "%.2f", green) + ", "
                                    + "\"blue\": " + String.format(Locale.ENGLISH, "%.2f", blue) + "}";
                }
                if (ComparisonUtil.isNotEmpty(jsonColor)) {
                    json += ", " + jsonColor;
                }
            }
            json += ", \"anchorX\": " + anchorX;
            json += ", \"anchorY\": " + anchorY;
            if (autoRotate) {
                json += ", \"autoRotateAnchor\": \"true\"";
            }
            // An angle of 0 is left out. Any other angle is mirrored and scaled by 1000, so 90
            // becomes 270000.
            if (angle != 0) {
                json += ", \"angle\": " + (360 - angle) * 1000;
            }
            json += " }";

            // The viewer call is given a JSON array, as in the POI helpers, and only the first
            // returned handle is used.
            json = "[ " + json + " ]";
            elementHandle = addElementsFromJson(mapViewer2, layerHandle, json);
        }

        // The handle is stored even when it is 0, so a failed add leaves the marker without a
        // handle, and tierMarkers will try again on the next tier change.
        marker.setHandle(elementHandle);

        if (elementHandle != 0) {
            // All went OK, give feedback
            if (Log.VERBOSE) {
                new StringBuilder("Put CustomMapMarker on map with handle: ").append(elementHandle)
                        .append(", in layer with handle: ").append(layerHandle);
            }
        } else if (Log.WARN) {
            new StringBuilder("Failed to create custom element on layer handle: ").append(layerHandle).append(", for: ")
                    .append(marker);
        }

        return elementHandle;
    }

    /**
     * Returns the handle the marker had, or 0 if it had none. Zeroing it makes a second call do
     * nothing.
     */
    private static long removeMarkerElement(CMapViewer2 mapViewer2, SigCustomMapMarker2 marker) {
        final long elementHandle = marker.getHandle();
        if ( elementHandle!= 0) {
            mapViewer2.GetCustomElements().ReleaseCustomElement(elementHandle);
            marker.setHandle(0L);
        }
        return elementHandle;
    }

    /**
     * An empty result array yields 0, which callers treat as failure.
     */
    private static long addElementsFromJson(CMapViewer2 mapViewer2, long layerHandle, String json) {
        long elementHandle = 0;
        long[] handles = mapViewer2.GetCustomElements().AddCustomElementsFromJson(layerHandle, json);
        if (handles.length > 0) {
            elementHandle = handles[0];
        }
        return elementHandle;
    }

    private static String poiCategoryJson(int latMicrodegrees, int lngMicrodegrees, long categoryId) {
        // [ { "type": "poi", "latitude": 51.1234, "longitude": 7.1234, "poiCategory": 2 } ]
        return "[ { \"type\": \"poi\", \"latitude\": " + latMicrodegrees / 1E06F
               + ", \"longitude\": " + lngMicrodegrees / 1E06F
               + ", \"poiCategory\": " + categoryId + " } ]";
    }

    /**
     * Same shape as poiCategoryJson, with the icon written as a JSON string in place of a category
     * number.
     */
    private static String poiIconJson(int latMicrodegrees, int lngMicrodegrees, String icon) {
        return "[ { \"type\": \"poi\", \"latitude\": " + latMicrodegrees / 1E06F
               + ", \"longitude\": " + lngMicrodegrees / 1E06F
               + ", \"icon\": \"" + icon + "\" } ]";
    }

}
