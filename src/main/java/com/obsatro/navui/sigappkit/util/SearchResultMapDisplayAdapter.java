package com.obsatro.navui.sigappkit.util;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.rendererkit.RendererContext;
import com.obsatro.navui.rendererkit.visual.CustomMapMarker;
import com.obsatro.navui.rendererkit.visual.CustomMapMarker$Icon;
import com.obsatro.navui.rendererkit.visual.MapLayer;
import com.obsatro.navui.searchext.ModelListAdapter;
import com.obsatro.navui.searchext.SearchItem;
import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.taskkit.Poi2;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the results in a set of search result lists as markers on the map, in a map layer of its
 * own. A result shows the map pin its item names, a POI its POI marker, anything else a push pin.
 * When asked, the camera is moved to show all results each time the results change, unless the
 * user is moving the map.
 */
public class SearchResultMapDisplayAdapter implements ModelListAdapter.ModelListAdapterListener {

    /** Whether the results are on the map from the start. */
    private final boolean visibleAtStart;

    private final List<ModelListAdapter> adapters = new ArrayList<ModelListAdapter>();

    private RendererContext.MapRenderer mapRenderer;

    private MapLayer layer;

    private boolean animateMarkers;

    private boolean mapBoundsOnSearchUpdates;

    private boolean interactive;

    /**
     * Creates an adapter whose results are shown only once {@link #showResultsOnMap()} is called.
     */
    public SearchResultMapDisplayAdapter(final AppContext appContext) {
        this(appContext, false);
    }

    /**
     * @param appContext the application context of the results.
     * @param visibleAtStart true to show the results on the map from the start.
     */
    public SearchResultMapDisplayAdapter(final AppContext appContext, final boolean visibleAtStart) {
        this.visibleAtStart = visibleAtStart;
    }

    /**
     * Creates the map layer of the results.
     *
     * @param renderer the map.
     * @param animateMarkers true to animate the markers as they appear.
     */
    public void initialize(final RendererContext.MapRenderer renderer, final boolean animateMarkers) {
        deinitialize();
        this.mapRenderer = renderer;
        this.animateMarkers = animateMarkers;
        layer = renderer.getMapVisualControl().newMapLayer(visibleAtStart);
        for (final ModelListAdapter adapter : adapters) {
            adapter.registerModelListAdapterListener(this);
        }
        notifyChanged();
    }

    /**
     * Removes the results from the map and stops following the lists.
     */
    public void deinitialize() {
        for (final ModelListAdapter adapter : adapters) {
            adapter.unregisterModelListAdapterListener(this);
        }
        if (layer != null) {
            layer.clear();
            layer.finish();
            layer = null;
        }
        mapRenderer = null;
    }

    /**
     * @param enabled true to move the camera to show all results each time they change.
     */
    public void setMapBoundsOnSearchUpdates(final boolean enabled) {
        mapBoundsOnSearchUpdates = enabled;
    }

    /**
     * While the user moves the map the camera is left where the user puts it.
     */
    public void onInteractiveModeChanged(final boolean interactive, final boolean changeContent) {
        this.interactive = interactive;
    }

    public void addModelListAdapter(final ModelListAdapter adapter) {
        if (!adapters.contains(adapter)) {
            adapters.add(adapter);
            adapter.registerModelListAdapterListener(this);
            notifyChanged();
        }
    }

    public void removeModelListAdapter(final ModelListAdapter adapter) {
        if (adapters.remove(adapter)) {
            adapter.unregisterModelListAdapterListener(this);
            notifyChanged();
        }
    }

    public void removeAllModelListAdapters() {
        for (final ModelListAdapter adapter : adapters) {
            adapter.unregisterModelListAdapterListener(this);
        }
        adapters.clear();
        notifyChanged();
    }

    public void showResultsOnMap() {
        if (layer != null) {
            layer.show();
        }
    }

    public void hideResultsFromMap() {
        if (layer != null) {
            layer.hide();
        }
    }

    @Override
    public void onModelListAdapterChanged() {
        notifyChanged();
    }

    /**
     * Puts the current results of the lists on the map.
     */
    public void notifyChanged() {
        if (layer == null) {
            return;
        }
        layer.clear();
        for (final ModelListAdapter adapter : adapters) {
            for (final ModelListAdapter.ModelAdapterItem adapterItem : adapter.getAllItems()) {
                final SearchItem item = adapterItem.getItem();
                final Object location = (item != null) ? item.getValue("com.obsatro.navui.appkit.search.LOCATION_KEY") : null;
                if (location instanceof Location2 && ((Location2) location).getCoordinate() != null) {
                    layer.add(((Location2) location).getCoordinate(), markerFor(item, (Location2) location), animateMarkers);
                }
            }
        }
        if (mapBoundsOnSearchUpdates && !interactive && layer.isVisible() && !layer.isEmpty()) {
            mapRenderer.getMapCameraControl().focusCameraOnMapLayer(layer, null);
        }
    }

    private CustomMapMarker markerFor(final SearchItem item, final Location2 location) {
        final Object pin = item.getValue("com.obsatro.navui.appkit.search.MAP_PIN_ICON_URI_KEY");
        if (pin instanceof CustomMapMarker) {
            return (CustomMapMarker) pin;
        }
        if (location instanceof Poi2) {
            return mapRenderer.getMapVisualControl().newCustomMapMarker((Poi2) location);
        }
        return mapRenderer.getMapVisualControl().newCustomMapMarker(CustomMapMarker$Icon.PUSH_PIN);
    }
}
