package com.obsatro.navui.rendererkit.visual;

/**
 * <p>
 * MapMarker represent markers on the map that can be controlled individually.
 * MapMarkers are usually shown as icon graphic and can be added, deleted and changed individually.
 * </p>
 * In order to enable geofence processing for MapMarkers, a radius - equal to the radius for MapItems -
 * will surround the location of the marker. Hence, the same guarantees hold for MapMarker as for
 * MapItems.
 * </p>
 *
 */
public interface MapMarker extends MapItem {}
