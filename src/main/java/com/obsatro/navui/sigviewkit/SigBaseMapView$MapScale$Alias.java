package com.obsatro.navui.sigviewkit;

/**
 * Each value is mapped onto the matching map scale view attribute in setModel.
 */
public enum SigBaseMapView$MapScale$Alias {
    /** Distance value shown by the map scale. */
    MAP_SCALE_VALUE,
    /** Distance unit shown by the map scale. */
    MAP_SCALE_UNIT,
    /** Length of the map scale indicator. */
    MAP_SCALE_INDICATOR_LENGTH,

    /** Visibility of the map scale view. */
    MAP_SCALE_VIEW_VISIBILITY
}
