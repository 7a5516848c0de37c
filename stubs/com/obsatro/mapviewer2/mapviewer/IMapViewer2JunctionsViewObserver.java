package com.obsatro.mapviewer2.mapviewer;

/*
 * Stand-in for the native map renderer's junctions view observer (see CMapViewer2).
 */
public class IMapViewer2JunctionsViewObserver {

    public void OnMapViewer2JunctionsViewVisible(final CMapViewer2 mapViewer2, final TiMapViewer2JunctionsViewType type) {
    }

    public void OnMapViewer2JunctionsViewHidden(final CMapViewer2 mapViewer2, final TiMapViewer2JunctionsViewType type) {
    }

    public void OnMapViewer2JunctionsViewShouldHide(final CMapViewer2 mapViewer2, final TiMapViewer2JunctionsViewType type) {
    }
}
