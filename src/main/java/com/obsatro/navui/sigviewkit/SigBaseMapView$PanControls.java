package com.obsatro.navui.sigviewkit;

/**
 * Marker interface checked by bindPanControls before it maps the pan attributes.
 */
interface SigBaseMapView$PanControls {}
