package com.obsatro.navui.rendererkit.visual;

/**
 * A map marker which represents the current position of the device when the device is not in
 * the navigation screen.
 */
public interface CurrentPositionMapMarker extends MapMarker {}
