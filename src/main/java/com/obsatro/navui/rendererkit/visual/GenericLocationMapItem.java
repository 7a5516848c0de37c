package com.obsatro.navui.rendererkit.visual;

/**
 * A map item which represents any generic location. It can be added and removed from the map
 * layer as needed by the application.
 */
public interface GenericLocationMapItem extends MapItem { }
