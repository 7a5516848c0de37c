package com.obsatro.navui.rendererkit.visual;

/**
 * A map marker which represents a location set as Favorite by the user.
 */
public interface FavoriteMapMarker extends MapMarker {}
