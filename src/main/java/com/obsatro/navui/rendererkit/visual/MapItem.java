package com.obsatro.navui.rendererkit.visual;

import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.taskkit.route.Wgs84Coordinate;

/**
 * <p>
 * MapItems represent single items on a map. They set the focus on an area of the map, which
 * is necessary for cases of <code>MapControl</code> internal geofence processing.
 * MapItems that inherit from <code>MapMarker</code> represent markers on the map that can be
 * controlled individually. However, as soon as a <code>MapMarker</code> has been set, a geofence
 * is started surrounding this position in order to ensure usage of the best available map tile
 * for displaying the map marker position.
 * </p>
 * MapItems that are extending {@link com.obsatro.navui.rendererkit.visual.MapMarker} represent
 * markers on the map; these items are usually shown as icon graphic and can be added, deleted and
 * changed individually. For a MapItem, there is no guarantee that there is an icon representing the
 * MapItem on the map - the icon may disappear depending on the settings of <code>MapControl</code>
 * or any other part of the system.
 * </p>
 * However, there will always be a radius surrounding the position of the MapItem which will
 * enable the MapRenderer to display the best available map data for this area.
 */
public interface MapItem {

    /**
     * Returns the location.
     *
     * @return the location.
     */
    Location2 getLocation();

    /**
     * Returns the coordinate position of the map marker.
     *
     * @return the position of the map marker.
     */
    Wgs84Coordinate getCoordinate();

    /**
     * <p>
     * Returns the location for this map marker as soon as it is available via listener.
     * This method is useful when the MapMarker was not created by the user but is a MapMarker
     * that the framework has created including map items based on incidents, search results or POIs
     * on the map.
     * </p>
     * <p>
     * For favorite or home marker items this method behaves exactly as {@code getLocation} and will
     * return immediately a valid Location2 object.
     * </p>
     * <p>
     * This method CAN be used when the MapMarker has been created by the user.
     * </p>
     *
     * @param listener to retrieve the location of this MapMarker asynchronously.
     */
    void getLocation(MapItem$MapItemLocationListener listener);

    /**
     * Releases the resources of this MapItem. If the MapItem is used by the MapRenderer at the
     * time of the call, rendering the MapItem is undefined after this call returns. The icon
     * resources used are not removed unless {@link com.obsatro.navui.rendererkit.visual.MapRenderer#release(Object)} is being called with a
     * component unique to each resource (mapfile, iconfile, etc).
     */
    void release();
}
