package com.obsatro.navui.sigviewkit;

/**
 * Marker interface checked by bindZoomListener before it maps the zoom listener.
 */
interface SigBaseMapView$ZoomListener {}
