package com.obsatro.navui.rendererkit.visual;

/**
 * A map marker which represents a location set as a Home Marker by the user.
 */
public interface HomeMapMarker extends MapMarker {}
