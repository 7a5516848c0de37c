/*
 * Alias that SigBaseMapView.onLayout resolves to find the callbacks told about viewable-area
 * changes.
 */
package com.obsatro.navui.sigviewkit;

public enum SigBaseMapView$MapViewableAreaListener$Alias {
    /** Alias for NavOnViewableAreaChangedListener */
    MAP_VIEWABLE_AREA_LISTENER
}
