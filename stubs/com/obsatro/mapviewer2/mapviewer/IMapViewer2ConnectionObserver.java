package com.obsatro.mapviewer2.mapviewer;

/*
 * Stand-in for the native map renderer's connection observer (see CMapViewer2). Subclasses
 * override the calls they want.
 */
public class IMapViewer2ConnectionObserver {

    public void OnMapViewer2ConnectedToNavKit(final CMapViewer2 mapViewer2) {
    }

    public void OnMapViewer2ConnectionToNavKitLost(final CMapViewer2 mapViewer2) {
    }
}
