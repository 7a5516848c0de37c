package com.obsatro.navui.sigrendererutilkit;

import com.obsatro.navui.rendererkit.MapVisualControl;
import com.obsatro.navui.rendererkit.MapVisualControl.MapVisualState;
import com.obsatro.navui.rendererkit.MapVisualControl.MapVisualState.Detail;
import com.obsatro.navui.rendererkit.MapVisualControl.PositionAccuracy;
import com.obsatro.navui.rendererkit.MapVisualControl.SafetyLocationType;
import com.obsatro.navui.rendererkit.visual.MapLayer;
import com.obsatro.navui.sigrendererutilkit.utils.RendererUtils;
import com.obsatro.navui.sigrendererutilkit.visual.BaseMapLayer;
import com.obsatro.navui.sigrendererutilkit.visual.SigMapVisualState;
import com.obsatro.navui.util.ComparisonUtil;
import com.obsatro.navui.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Common implementations and utility methods for {@link MapVisualControl} implementations.
 * 
 * @param <TMapLayer>
 *            The type of map layer managed by the visual control.
 * @param <TMapViewerLayers>
 *            The type of map viewer layers storage.
 */
public abstract class BaseMapVisualControl<TMapLayer extends BaseMapLayer, TMapViewerLayers> implements MapVisualControl {
    private final SigMapVisualState defaultVisualState;
    private final SigMapVisualState visualState;
    private final Map<String, TMapLayer> layersByName = new HashMap<String, TMapLayer>();
    private final List<TMapLayer> layers = new ArrayList<TMapLayer>();

    public BaseMapVisualControl(SigMapVisualState defaultVisualState) {
        // Each state gets its own SigMapVisualState built from the argument, and the field is
        // never the caller's object. A null argument falls back to a fresh default-constructed
        // state.
        this.defaultVisualState = (defaultVisualState == null) ? new SigMapVisualState() : new SigMapVisualState(defaultVisualState);
        // The current state starts from the default state as chosen above, so a null argument
        // still gives both states the same starting values.
        this.visualState = new SigMapVisualState(this.defaultVisualState);
    }

    /**
     * Checks that all layers have been released, throws if any layer is still present.
     */
    public void shutdown() {
        if (Log.debugEnabled) {
            RendererUtils.assertClientThread();
        }
        // Every layer must be removed through removeMapLayer before shutdown. Otherwise the
        // exception lists all remaining names, e.g. "MapLayer(s) not released: a, b".
        if (!layers.isEmpty()) {
            StringBuilder unreleasedLayersNames = new StringBuilder();
            for (TMapLayer layer : layers) {
                // The separator goes only between names, so there is no leading or trailing comma.
                if (unreleasedLayersNames.length() > 0) {
                    unreleasedLayersNames.append(", ");
                }
                unreleasedLayersNames.append(layer.getName());
            }
            throw new IllegalStateException("MapLayer(s) not released: " + unreleasedLayersNames.toString());
        }
    }

    /**
     * Forwards a map scale change to all layers.
     * 
     * @param scale
     *            The new map scale.
     */
    public void onScaleChanged(int scale) {
        if (Log.debugEnabled) {
            RendererUtils.assertClientThread();
        }
        if (!layers.isEmpty()) {
            for (TMapLayer layer : layers) {
                layer.onScaleChanged(scale);
            }
        }
    }

    @Override
    public MapLayer getMapLayer(String name) {
        if (Log.debugEnabled) {
            RendererUtils.assertClientThread();
        }
        // Null is rejected explicitly because HashMap accepts a null key, and a lookup with it
        // would quietly return null.
        if (name == null) {
            throw new IllegalArgumentException("MapLayer name can't be null");
        }
        // Only layers added through addNamedLayer can be found here. Layers added with addLayer
        // always give null.
        return layersByName.get(name);
    }

    @Override
    public void setPositionAccuracy(PositionAccuracy positionAccuracy) {
        if (Log.entryEnabled) {
            new StringBuilder("setPositionAccuracy(), positionAccuracy: ").append(positionAccuracy);
        }
        if (Log.debugEnabled) {
            RendererUtils.assertClientThread();
        }
    }

    @Override
    public void setSafetyLocationTypeVisibility(SafetyLocationType safetyLocationType, boolean visible) {
        if (Log.entryEnabled) {
            new StringBuilder("setSafetyLocationTypeVisibility(), safetyLocationType: ").append(safetyLocationType)
                    .append(", visible? ").append(visible);
        }
        if (Log.debugEnabled) {
            RendererUtils.assertClientThread();
        }
    }

    @Override
    public MapVisualState getVisualState() {
        if (Log.debugEnabled) {
            RendererUtils.assertClientThread();
        }
        // Returns a new instance, never the field itself.
        return new SigMapVisualState(visualState);
    }

    @Override
    public MapVisualState getDefaultVisualState() {
        if (Log.debugEnabled) {
            RendererUtils.assertClientThread();
        }
        return new SigMapVisualState(defaultVisualState);
    }

    @Override
    public void setDefaultVisualState(MapVisualState stateToUse) {
        if (Log.entryEnabled) {
            new StringBuilder("setDefaultVisualState(), state: ").append(stateToUse);
        }
        if (Log.debugEnabled) {
            RendererUtils.assertClientThread();
        }
        // Only the default state changes here. The current visual state is left as it is.
        defaultVisualState.set(stateToUse);
    }

    /**
     * Gets the list of the visual map layers. Doesn't make
     * defensive copy.
     * 
     * @return The list of layers.
     */
    public final List<TMapLayer> getLayers() {
        // This is the live list. Changing it directly bypasses layersByName and the check in
        // shutdown.
        return layers;
    }

    /**
     * Performs required cleanup after a layer has been released by the layer code
     * 
     * @param layer
     *            The layer that was released.
     */
    public final void removeMapLayer(TMapLayer layer) {
        if (Log.entryEnabled) {
            new StringBuilder("onMapLayerFinished(), mapLayer: ").append(layer);
        }
        if (Log.debugEnabled) {
            RendererUtils.assertClientThread();
        }
        // This also handles unnamed layers. The name entry is removed by getName(), not by the id
        // passed to addNamedLayer, and only when that name is non-null.
        layers.remove(layer);
        String layerName = layer.getName();
        if (layerName != null) {
            layersByName.remove(layerName);
        }
    }

    /**
     * Applies the current visual state, forcing every detail visibility.
     * 
     * @param viewerLayers
     *            The viewer layers storage on which the visual state must be applied.
     */
    protected final void applyVisualState(TMapViewerLayers viewerLayers) {
        // With force set, every detail is pushed to the viewer layers even if its visibility did
        // not change.
        applyState(viewerLayers, visualState, true);
    }

    /**
     * Copies each detail's visibility from visStateToApply into the current state and pushes it to
     * viewerLayers. Without force, only details that differ are pushed. If visStateToApply is the
     * current state itself, nothing differs, so only force causes any work.
     */
    protected final void applyState(TMapViewerLayers viewerLayers, MapVisualState visStateToApply, boolean force) {
        for (Detail newVisibilityDetail : Detail.values()) {
            boolean newVisibility = visStateToApply.getDetailVisibility(newVisibilityDetail);
            boolean oldVisibility = visualState.getDetailVisibility(newVisibilityDetail);
            if (newVisibility != oldVisibility || force) {
                visualState.setDetailVisibility(newVisibilityDetail, newVisibility);
                applyDetailVisibility(viewerLayers, newVisibilityDetail, newVisibility);
                if (Log.debugEnabled) {
                    new StringBuilder("Detail changed: ").append(newVisibilityDetail).append(", visible? ").append(newVisibility);
                }
            }
        }
    }

    /**
     * Applies the visibility of the given detail type.
     * 
     * @param viewerLayers
     *            The viewer layers storage on which the visual state must be applied.
     * @param detail
     *            The detail type to change the visibility of.
     * @param visible
     *            The visibility.
     */
    protected abstract void applyDetailVisibility(TMapViewerLayers viewerLayers, Detail detail, boolean visible);

    /**
     * Adds a new map layer.
     * 
     * @param layer
     *            The map layer to add.
     * @return The map layer.
     */
    protected final TMapLayer addLayer(TMapLayer layer) {
        if (Log.debugEnabled) {
            RendererUtils.assertClientThread();
        }
        // Unnamed layers go only into the list. getMapLayer cannot find them, but shutdown still
        // requires them to be removed.
        layers.add(layer);
        return layer;
    }

    /**
     * Adds a new named map layer.
     * 
     * @param id
     *            The (unique) id of the map layer.
     * @param layer
     *            The map layer to add.
     * @return The map layer.
     */
    protected final TMapLayer addNamedLayer(String id, TMapLayer layer) {
        ComparisonUtil.checkNotNull(id, "MapLayer name can't be null");
        if (Log.debugEnabled) {
            RendererUtils.assertClientThread();
        }
        // A duplicate id throws before anything is added, so a failed call leaves both collections
        // unchanged.
        if (layersByName.containsKey(id)) {
            throw new IllegalArgumentException("MapLayer duplicate name: " + id);
        }
        layers.add(layer);
        layersByName.put(id, layer);
        return layer;
    }
}
