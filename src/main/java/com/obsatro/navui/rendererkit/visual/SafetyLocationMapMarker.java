package com.obsatro.navui.rendererkit.visual;

/**
 * <p>
 * A map marker which represents a safety location.
 * </p>
 */
public interface SafetyLocationMapMarker extends MapMarker {

    /**
     * <p>
     * Returns the safety location for this map marker as soon as it is available via listener.
     * </p>
     * <p>
     * The safety location might no longer be safe if the map has moved away from the location and
     * the situation around the location changed significantly and enough that it when computed it
     * would no longer deemed as being safe.
     * </p>
     *
     * @param listener to retrieve the location of this MapMarker asynchronously.
     */
    void getSafetyLocation(SafetyLocationMapMarker$SafetyLocationListener listener);
}
