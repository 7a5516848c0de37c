package com.obsatro.mapviewer2.mapviewer;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/*
 * Stand-in for the native map renderer's layers (see CMapViewer2). Stock layers are known by the
 * ordinal of their TiMapViewer2StockLayer, custom layers by the handle CreateCustomLayer gives.
 * The stand-in has no map data.
 */
public class CMapViewer2Layers {
    private static final long FIRST_CUSTOM_LAYER_HANDLE = 1000L;

    private long nextCustomLayerHandle = FIRST_CUSTOM_LAYER_HANDLE;
    private final Set<Long> customLayers = new HashSet<Long>();
    private final Map<Long, Boolean> visibility = new HashMap<Long, Boolean>();

    /**
     * @return the handle of a new custom layer, visible until told otherwise.
     */
    public synchronized long CreateCustomLayer(final long parentLayer) {
        final long handle = nextCustomLayerHandle++;
        customLayers.add(handle);
        return handle;
    }

    public synchronized void ReleaseCustomLayer(final long layerHandle) {
        customLayers.remove(layerHandle);
        visibility.remove(layerHandle);
    }

    public synchronized void SetLayerVisibility(final long layerId, final boolean visible) {
        visibility.put(layerId, visible);
    }

    public TiMapViewer2LayerDataAvailability GetLayerDataAvailability(final long layerId) {
        return TiMapViewer2LayerDataAvailability.EiMapViewer2LayerDataNotAvailable;
    }

    /**
     * @return false for a layer that was hidden, or a custom layer that does not exist.
     */
    synchronized boolean isVisible(final long layerId) {
        if (layerId >= FIRST_CUSTOM_LAYER_HANDLE && !customLayers.contains(layerId)) {
            return false;
        }
        final Boolean visible = visibility.get(layerId);
        return visible == null || visible;
    }
}
