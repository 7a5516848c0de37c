package com.obsatro.mapviewer2.mapviewer;

/*
 * Stand-in for the native map renderer (the mapviewer2 library and its JNI wrappers), which
 * cannot be had here. It keeps the state the renderer is given and answers from that state
 * only; it draws no map.
 */
public enum TiMapViewer2SelectableElementType {
    EiMapViewer2SelectableRoute,
    EiMapViewer2SelectableRouteDeparture,
    EiMapViewer2SelectableRouteWaypoint,
    EiMapViewer2SelectableRouteDestination,
    EiMapViewer2SelectableFavorite,
    EiMapViewer2SelectableMarkedLocation,
    EiMapViewer2SelectableHome,
    EiMapViewer2SelectableWork,
    EiMapViewer2SelectableCurrentPositionSymbol,
    EiMapViewer2SelectablePoi,
    EiMapViewer2SelectableCustomElement,
    EiMapViewer2SelectableTraffic,
    EiMapViewer2SelectableSafetyLocation,
    EiMapViewer2SelectableGenericLocation
}
