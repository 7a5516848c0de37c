package com.obsatro.navui.sigviewkit;

/**
 * Mapped onto the zoom view's ZOOM_LISTENER attribute by bindZoomListener.
 */
public enum SigBaseMapView$ZoomListener$Alias {
    /** Listener to be set if interested in zoom interaction. */
    ZOOM_LISTENER,
}
