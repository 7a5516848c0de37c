package com.obsatro.navui.rendererkit.visual;

/**
 * A map marker which represents a community poi location.
 */
public interface CommunityPoiMapMarker extends MapMarker {}
