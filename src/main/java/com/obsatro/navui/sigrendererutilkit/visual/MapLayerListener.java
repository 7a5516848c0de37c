package com.obsatro.navui.sigrendererutilkit.visual;

/**
 * Told by a map layer about the custom map markers it puts on and takes off the map, and when it
 * is finished.
 *
 * @param <T> the type of the handles the renderer gives the markers.
 */
public interface MapLayerListener<T> {

    void onCustomMapMarkerAdded(T handle, BaseCustomMapMarker customMapMarker);

    void onCustomMapMarkerRemoved(T handle);

    void onMapLayerFinished(BaseMapLayer mapLayer);
}
