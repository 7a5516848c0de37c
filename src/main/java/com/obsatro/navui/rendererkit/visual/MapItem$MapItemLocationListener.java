package com.obsatro.navui.rendererkit.visual;

import com.obsatro.navui.taskkit.Location2;

/**
 * <p>
 * Listener that is called when the location of this {@link MapMarker} is available.
 * </p>
 */
public interface MapItem$MapItemLocationListener {

    /**
     * <p>
     * The location of the {@link MapMarker} that has been requested when calling
     * {@code MapMarker.getLocation}.
     * </p>
     * <p>
     * The reported {@link Location2} can be null if the map marker could not be located.
     * </p>
     *
     * @param marker  the map marker for which a location is requested.
     * @param location the location object available for this marker, can be null.
     */
    void onMapItemLocation(MapItem marker, Location2 location);
}
