package com.obsatro.navui.rendererkit.visual;

/**
 * Different type icon offsets allowing marker to appear in the intended location. This
 * depends on how close to the bottom of the bitmap is the 'tip' of the icon.
 * ie. PIN offset marks the location on the map by the 'tip' of the icon while CENTERED
 * offset marks the location with the center of the icon.
 */
public enum CustomMapMarker$Icon$Offset {
    /** Marks the location with the center of the icon. */
    CENTERED,
    /** Marks the location on the map by the 'tip' of the icon. */
    PIN
}
