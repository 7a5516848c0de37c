package com.obsatro.navui.sigviewkit;

/**
 * Marker interface paired with the viewable area alias that onLayout reads.
 */
interface SigBaseMapView$MapViewableAreaListener {}
