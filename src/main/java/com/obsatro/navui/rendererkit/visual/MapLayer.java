package com.obsatro.navui.rendererkit.visual;

import com.obsatro.navui.taskkit.route.Wgs84Coordinate;

import java.util.List;

/**
 * <p>
 * A MapLayer is added to the MapRenderer to add MapMarker represented by POIs on the map.
 * You may add many different MapLayer to the MapRenderer that will be used to show a particular layer
 * of your application.
 * </p>
 * <p>
 * You can create a MapLayer with the MapRenderer CreateMapLayer method.
 * Internally at the Map Layer is a MBASSD - MBA Service Server Database - Layer id.
 * This layer id is automatically assigned by the Navigation Application.
 * It is advised to first create your layer before you add it to your component that implements the
 * OnLoadListener interface.
 * </p>
 * Once you have created a MapMarker with the MapRenderer CreateMapMarker method you can:
 * <ol>
 *      <li> Once only the following tasks (order is insignificant):
 *          <ul>
 *              <li>Optional: Set the visibility with setVisibilityMaxScale.</li>
 *              <li>Optional: hide if you don't want to show it.</li>
 *          </ul>
 *      </li>
 *      <li> You can change these after the first state with show/hide methods of this class.</li>
 *      <li> Add the marker to the layer when ready.</li>
 * </ol>
 * The first steps are to be repeated every time the Map layer has been emptied.
 * You can use the add, remove, clear, contains, isEmpty to respectively add your marker,
 * remove your marker, clear all markers in this layer, check if the marker exists in this layer,
 * check if the layer is empty.
 * @see MapRenderer#createMapLayer()
 * @see MapItem
 */
public interface MapLayer {

    /**
     * Add an individual MapMarker to the layer.
     * <p> A new Map Marker can only be added using the factory method in the
     * MapRenderer, it cannot be created directly.</p>
     * <p> When added to a MapLayer this object becomes invalid and should no longer
     * be used unless removed from the MapLayer again or the MapLayer has been cleared</p>
     * @see MapRenderer#createMapMarker()
     * @param location the location {@link Wgs84Coordinate}.
     * @param customMapMarker the custom marker instance created by the framework, must be visible.
     * @param isAnimatable specifies if the marker should be animated (delayed by a few seconds for appearance).
     */
    void add(Wgs84Coordinate location, CustomMapMarker customMapMarker, boolean isAnimatable);

    /**
     * Add a List of MapMarkers to the layer.
     * <p> A new Map Marker can only be added using the factory method in the
     * MapRenderer, it cannot be created directly.</p>
     * <p> When added to a MapLayer this object becomes invalid and should no longer
     * be used unless removed from the MapLayer again or the MapLayer has been cleared</p>
     * @see MapRenderer#createMapMarker()
     * @param locations list of locations in {@link Wgs84Coordinate}.
     * @param customMapMarkers List of custom markers.
     */
    void addAll(List<Wgs84Coordinate> locations, List<CustomMapMarker> customMapMarkers);

    /**
     * Remove an individual MapMarker to the layer.
     * @param livemapCustomMapMarker to remove from the layer.
     * @return true if the marker was properly removed, false otherwise
     */
    boolean remove(CustomMapMarker livemapCustomMapMarker);

    /**
     * Remove a List of MapMarker from the layer.
     * @param customMapMarkers List of markers to remove from the layer.
     * @return true if any of the marker were removed, false otherwise
     */
    boolean removeAll(List<CustomMapMarker> customMapMarkers);

    /**
     * Remove all the MapMarkers from the layer.
     */
    void clear();

    /**
     * Inquire if this map layer contains an MapMarker instance.
     * @param livemapCustomMapMarker to check if it is contained by the layer
     * @return true if the CustomMapMarker instance is contained in the layer.
     */
    boolean contains(CustomMapMarker livemapCustomMapMarker);

    /**
     * Inquire if this map layer is empty.
     * @return true if the layer is empty.
     */
    boolean isEmpty();

    /**
     * Inquire the size of this map layer.
     * @return The number of objects in this MapLayer.
     */
    int size();

    /**
     * Show this map layer. Once a map layer is shown, the objects contained in it
     * should no longer be modified. If modification is still needed, the layer can
     * temporarily be hidden.
     */
    void show();

    /**
     * Hide this map layer.
     */
    void hide();

    /**
     * Return if the map layer is currently visible or not.
     * @return true if this is the case, false otherwise.
     */
    boolean isVisible();

    /**
     * Specifies the zoom limit for visibility. This method must be called after the creation of
     * the MapLayer but before setting the MapLayer as loaded.
     * @param maxMapScale the zoom limit for visibility.
     */
    void setVisibilityMaxScale(int maxMapScale);

    /**
     * Finish adding map marker objects to this map layer. After this, most of the calls
     * will become no-op.
     */
    void finish();
}
