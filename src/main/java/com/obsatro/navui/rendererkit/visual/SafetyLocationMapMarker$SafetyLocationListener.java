package com.obsatro.navui.rendererkit.visual;

import com.obsatro.navui.taskkit.safety.SafetyLocation;

/**
 * <p>
 * Listener that is called when the location of this {@link MapMarker} is available.
 * </p>
 */
public interface SafetyLocationMapMarker$SafetyLocationListener {

    /**
     * The location and validity information of the safety location for which this object was
     * requested is now available.
     *
     * @param marker        the map marker for which a safety location is requested.
     * @param safetyLocation the safety location object available for this marker, can be null.
     */
    void onSafetyLocation(SafetyLocationMapMarker marker, SafetyLocation safetyLocation);
}
