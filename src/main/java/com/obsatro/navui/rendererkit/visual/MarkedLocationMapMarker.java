package com.obsatro.navui.rendererkit.visual;

/**
 * A map marker which represents a selected map location on a map.
 */
public interface MarkedLocationMapMarker extends MapMarker {}
