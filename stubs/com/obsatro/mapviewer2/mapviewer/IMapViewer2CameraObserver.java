package com.obsatro.mapviewer2.mapviewer;

/*
 * Stand-in for the native map renderer's camera observer (see CMapViewer2). Its calls come on the
 * rendering thread, from the frame that follows a change of the camera.
 */
public class IMapViewer2CameraObserver {

    public void OnMapViewer2LookAtPositionChanged(final CMapViewer2 mapViewer2, final TiMapViewer2WorldCoordinates coordinate) {
    }

    public void OnMapViewer2ScaleChanged(final CMapViewer2 mapViewer2, final long scale) {
    }

    public void OnMapViewer2ViewBoundsChanged(final CMapViewer2 mapViewer2, final TiMapViewer2WorldCoordinates topLeft,
            final TiMapViewer2WorldCoordinates bottomRight) {
    }

    public void OnMapViewer2HeadingChanged(final CMapViewer2 mapViewer2, final int heading) {
    }
}
