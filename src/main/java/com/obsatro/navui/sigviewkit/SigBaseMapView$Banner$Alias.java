package com.obsatro.navui.sigviewkit;

/**
 * Resolved with toAttribute to the subclass's own attribute key in setModel.
 */
public enum SigBaseMapView$Banner$Alias {
    /** {@link Boolean} value indicating whether the banner
     * is visible or not. */
    BANNER
}
