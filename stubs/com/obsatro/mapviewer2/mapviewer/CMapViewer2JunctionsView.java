package com.obsatro.mapviewer2.mapviewer;

/*
 * Stand-in for the native map renderer's junctions view (see CMapViewer2). Junctions views come
 * with NavKit's guidance data, which the stand-in has none of, so none is ever shown and its
 * observers are never called.
 */
public class CMapViewer2JunctionsView {

    public void RegisterObserver(final IMapViewer2JunctionsViewObserver observer) {
    }

    public void UnregisterObserver(final IMapViewer2JunctionsViewObserver observer) {
    }

    public void SetViewportArea(final TiMapViewer2JunctionsViewType type, final TiMapViewer2ViewportCoordinates topLeft,
            final TiMapViewer2ViewportCoordinates bottomRight) {
    }

    public void SetAutoHide(final TiMapViewer2JunctionsViewType type, final boolean enabled) {
    }

    public void InterruptCurrent() {
    }
}
