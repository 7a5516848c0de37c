package com.obsatro.navui.rendererkit.visual;

/**
 * A map marker which represents a location set as a Work Marker by the user.
 */
public interface WorkMapMarker extends MapMarker {}
