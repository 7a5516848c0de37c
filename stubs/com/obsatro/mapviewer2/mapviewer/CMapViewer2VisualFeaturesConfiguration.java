package com.obsatro.mapviewer2.mapviewer;

/*
 * Stand-in for the native map renderer's visual features (see CMapViewer2): how routes, POIs and
 * a lost position are drawn. The stand-in draws no map, so they change nothing.
 */
public class CMapViewer2VisualFeaturesConfiguration {

    public void SetShowPositionLost(final boolean showPositionLost) {
    }

    public void SetRouteVisibility(final long routeHandle, final boolean visible) {
    }

    /**
     * The colors are ABGR values.
     */
    public void SetRouteColors(final long routeHandle, final int tubeColor, final int underlayColor,
            final int instructionArrowColor, final int instructionArrowHighlightColor) {
    }

    public void SetRouteRenderingStyle(final long routeHandle, final TiMapViewer2RouteRenderingStyle style) {
    }

    public void SetPoiCategoryVisibility(final long[] poiCategoryCodes, final boolean visible) {
    }
}
