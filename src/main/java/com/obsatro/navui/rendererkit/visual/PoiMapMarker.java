package com.obsatro.navui.rendererkit.visual;

/**
 * A map marker which represents a POI (point of interest) location.
 */
public interface PoiMapMarker extends MapMarker {}
