package com.obsatro.mapviewer2.mapviewer;

/*
 * Stand-in for the native map renderer (the mapviewer2 library and its JNI wrappers), which
 * cannot be had here. It keeps the state the renderer is given and answers from that state
 * only; it draws no map.
 */
public enum TiMapViewer2RouteRenderingStyle {
    EiMapViewer2RouteRenderingStyle_Plain,
    EiMapViewer2RouteRenderingStyle_WithDirectionMarkings
}
